/*
 * Tells whether the running build is a debug build.
 */
package ch.coop.android.app.shoppinglist.common.config

import ch.coop.android.app.shoppinglist.BuildConfig

object DebugConfig {
    /**
     * Reads BuildConfig on each access instead of caching the value.
     */
    val isDebugBuild: Boolean get() = BuildConfig.DEBUG
}

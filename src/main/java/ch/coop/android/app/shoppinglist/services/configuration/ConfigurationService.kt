/*
 * Declares loading of the app versions marked deprecated, reported through a callback.
 */
package ch.coop.android.app.shoppinglist.services.configuration

import ch.coop.android.app.shoppinglist.common.result.ResultCallback

interface ConfigurationService {
    suspend fun loadDeprecatedAppVersions(callback: (ResultCallback<List<String>?>) -> Unit)
}

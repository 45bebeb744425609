// Stand-in for Tealium Kotlin (not served by the registry): an instance that keeps what it tracks and its data layer in memory, sending nothing.
package com.tealium.core

import com.tealium.core.persistence.DataLayer
import com.tealium.dispatcher.Dispatch

class Tealium private constructor(val key: String, val config: TealiumConfig) {

    val dataLayer = DataLayer()

    private val dispatches = mutableListOf<Dispatch>()

    /** What was tracked, oldest first (kept in place of sending it). */
    val tracked: List<Dispatch>
        get() = synchronized(dispatches) { dispatches.toList() }

    fun track(dispatch: Dispatch) {
        synchronized(dispatches) { dispatches.add(dispatch) }
    }

    companion object {
        fun create(name: String, config: TealiumConfig, onReady: (Tealium.() -> Unit)? = null): Tealium =
            Tealium(name, config).also { onReady?.invoke(it) }
    }
}

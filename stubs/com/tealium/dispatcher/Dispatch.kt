// Stand-in for Tealium Kotlin (not served by the registry): the tracked calls: an event or a view, each with its data.
package com.tealium.dispatcher

interface Dispatch {
    val data: Map<String, Any?>?
}

data class TealiumEvent(val eventName: String, override val data: Map<String, Any?>? = null) : Dispatch

data class TealiumView(val viewName: String, override val data: Map<String, Any?>? = null) : Dispatch

// Stand-in for Tealium Kotlin (not served by the registry): the Collect dispatcher module (exists only; sends nothing).
package com.tealium.collectdispatcher

import com.tealium.core.DispatcherFactory
import com.tealium.core.Dispatchers

object CollectDispatcher : DispatcherFactory

val Dispatchers.Collect: DispatcherFactory
    get() = CollectDispatcher

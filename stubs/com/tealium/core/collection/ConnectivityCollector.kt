// Stand-in for Tealium Kotlin (not served by the registry): the Connectivity collector module (exists only; collects nothing).
package com.tealium.core.collection

import com.tealium.core.CollectorFactory
import com.tealium.core.Collectors

object ConnectivityCollector : CollectorFactory

val Collectors.Connectivity: CollectorFactory
    get() = ConnectivityCollector

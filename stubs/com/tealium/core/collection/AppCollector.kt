// Stand-in for Tealium Kotlin (not served by the registry): the AppData collector module (exists only; collects nothing).
package com.tealium.core.collection

import com.tealium.core.CollectorFactory
import com.tealium.core.Collectors

object AppCollector : CollectorFactory

val Collectors.AppData: CollectorFactory
    get() = AppCollector

// Stand-in for Tealium Kotlin (not served by the registry): the Time collector module (exists only; collects nothing).
package com.tealium.core.collection

import com.tealium.core.CollectorFactory
import com.tealium.core.Collectors

object TimeCollector : CollectorFactory

val Collectors.Time: CollectorFactory
    get() = TimeCollector

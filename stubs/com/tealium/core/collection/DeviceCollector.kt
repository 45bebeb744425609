// Stand-in for Tealium Kotlin (not served by the registry): the DeviceData collector module (exists only; collects nothing).
package com.tealium.core.collection

import com.tealium.core.CollectorFactory
import com.tealium.core.Collectors

object DeviceCollector : CollectorFactory

val Collectors.DeviceData: CollectorFactory
    get() = DeviceCollector

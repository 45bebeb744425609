// Stand-in for Tealium Kotlin (not served by the registry): the collector modules a config names (each one only exists, it collects nothing).
package com.tealium.core

interface CollectorFactory

/** Holder the collector modules hang off as extension properties (`Collectors.AppData` …). */
object Collectors

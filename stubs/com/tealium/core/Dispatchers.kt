// Stand-in for Tealium Kotlin (not served by the registry): the dispatcher modules a config names.
package com.tealium.core

interface DispatcherFactory

/** Holder the dispatcher modules hang off as extension properties (`Dispatchers.Collect` …). */
object Dispatchers

// Stand-in for Tealium Kotlin (not served by the registry): the data layer, key/value data merged into every tracked call, kept in memory.
package com.tealium.core.persistence

import java.util.concurrent.ConcurrentHashMap

class DataLayer {
    private val values = ConcurrentHashMap<String, Any>()

    fun keys(): List<String> = values.keys.toList()

    fun remove(key: String) {
        values.remove(key)
    }
}

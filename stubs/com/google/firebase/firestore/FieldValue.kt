// Stand-in for firebase-firestore (not served by the registry): sentinels that a write resolves against the stored value.
package com.google.firebase.firestore

import com.google.firebase.Timestamp

abstract class FieldValue internal constructor() {

    /** The value the field gets, given its current value (null if absent). */
    internal abstract fun applyTo(current: Any?): Any?

    internal object Delete : FieldValue() {
        override fun applyTo(current: Any?): Any? = throw UnsupportedOperationException()
    }

    private class Increment(val by: Number) : FieldValue() {
        override fun applyTo(current: Any?): Any? = when {
            current is Long && by is Long -> current + by
            current is Number -> current.toDouble() + by.toDouble()
            else -> by
        }
    }

    private class ArrayUnion(val elements: List<Any?>) : FieldValue() {
        override fun applyTo(current: Any?): Any? = ArrayList((current as? List<*>).orEmpty()).apply {
            elements.forEach { e -> if (none { Mapper.same(it, e) }) add(e) }
        }
    }

    private class ArrayRemove(val elements: List<Any?>) : FieldValue() {
        override fun applyTo(current: Any?): Any? = ArrayList((current as? List<*>).orEmpty()).apply {
            removeAll { e -> elements.any { Mapper.same(it, e) } }
        }
    }

    private object ServerTimestamp : FieldValue() {
        /**
         * Uses the device clock at commit time, unlike Firestore, which fills in the server's time
         * once the write reaches it.
         */
        override fun applyTo(current: Any?): Any? = Timestamp.now()
    }

    companion object {
        @JvmStatic
        fun delete(): FieldValue = Delete

        @JvmStatic
        fun serverTimestamp(): FieldValue = ServerTimestamp

        @JvmStatic
        fun increment(l: Long): FieldValue = Increment(l)

        @JvmStatic
        fun increment(l: Double): FieldValue = Increment(l)

        @JvmStatic
        fun arrayUnion(vararg elements: Any): FieldValue = ArrayUnion(elements.map { Mapper.encode(it) })

        @JvmStatic
        fun arrayRemove(vararg elements: Any): FieldValue = ArrayRemove(elements.map { Mapper.encode(it) })
    }
}

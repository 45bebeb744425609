// Stand-in for firebase-firestore (not served by the registry): converts between app objects and stored values.
package com.google.firebase.firestore

import com.google.firebase.Timestamp
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonNull
import com.google.gson.JsonObject
import com.google.gson.JsonPrimitive
import com.google.gson.TypeAdapter
import com.google.gson.annotations.SerializedName
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonWriter
import java.lang.reflect.Field
import java.lang.reflect.Modifier
import java.util.Date

/**
 * Stored values are null, Boolean, Long, Double, String, [Timestamp], [DocumentReference], ArrayList and
 * HashMap<String, Any?>, as the real client returns them. Objects are stored field by field under their
 * [PropertyName] (or Gson [SerializedName]); reading them back goes through Gson.
 */
internal object Mapper {
    /** What [lookup] answers for a field that isn't there. */
    object Missing

    private val gson: Gson = GsonBuilder()
        .setFieldNamingStrategy { field -> storedName(field) }
        .registerTypeAdapter(Date::class.java, millisAdapter(::Date, Date::getTime))
        .registerTypeAdapter(Timestamp::class.java, millisAdapter({ Timestamp(Date(it)) }, { it.toDate().time }))
        .create()

    fun encode(value: Any?): Any? = when (value) {
        null, is String, is Boolean, is FieldValue, is Timestamp, is DocumentReference -> value
        is Double, is Float -> value.toDouble()
        is Number -> value.toLong()
        is Char -> value.toString()
        is Date -> Timestamp(value)
        is Enum<*> -> value.javaClass.getField(value.name).let { it.getAnnotation(PropertyName::class.java)?.value ?: it.getAnnotation(SerializedName::class.java)?.value ?: value.name }
        is Map<*, *> -> value.entries.associateTo(HashMap<String, Any?>()) { (k, v) -> k.toString() to encode(v) }
        is Iterable<*> -> value.mapTo(ArrayList()) { encode(it) }
        is Array<*> -> value.mapTo(ArrayList()) { encode(it) }
        else -> generateSequence<Class<*>>(value.javaClass) { it.superclass }
            .takeWhile { it != Any::class.java }
            .flatMap { it.declaredFields.asSequence() }
            .filter { !Modifier.isStatic(it.modifiers) && !Modifier.isTransient(it.modifiers) && !it.isSynthetic && '$' !in it.name }
            .associateTo(HashMap<String, Any?>()) { field -> field.isAccessible = true; storedName(field) to encode(field.get(value)) }
    }

    fun <T> decode(value: Any?, type: Class<T>): T? = gson.fromJson(toJson(value), type)

    /** The value at a dotted [path] of nested maps, or [Missing]. */
    fun lookup(fields: Map<String, Any?>, path: String): Any? =
        path.split('.').fold<String, Any?>(fields) { node, key -> if (node is Map<*, *> && key in node) node[key] else Missing }

    /** Equality as queries see it: numbers by value, whatever their type. */
    fun same(a: Any?, b: Any?): Boolean = if (a is Number && b is Number) a.toDouble() == b.toDouble() else a == b

    @Suppress("UNCHECKED_CAST")
    fun <T> copy(value: T): T = when (value) {
        is Map<*, *> -> value.entries.associateTo(HashMap<String, Any?>()) { (k, v) -> k as String to copy(v) }
        is List<*> -> value.mapTo(ArrayList()) { copy(it) }
        else -> value
    } as T

    private fun storedName(field: Field): String =
        field.getAnnotation(PropertyName::class.java)?.value ?: field.getAnnotation(SerializedName::class.java)?.value ?: field.name

    private fun toJson(value: Any?): JsonElement = when (value) {
        null -> JsonNull.INSTANCE
        is Map<*, *> -> JsonObject().apply { value.forEach { (k, v) -> add(k.toString(), toJson(v)) } }
        is List<*> -> JsonArray().apply { value.forEach { add(toJson(it)) } }
        is Boolean -> JsonPrimitive(value)
        is Number -> JsonPrimitive(value)
        is Timestamp -> JsonPrimitive(value.toDate().time)
        is DocumentReference -> JsonPrimitive(value.path)
        else -> JsonPrimitive(value.toString())
    }

    private fun <T> millisAdapter(fromMillis: (Long) -> T, toMillis: (T) -> Long) = object : TypeAdapter<T>() {
        override fun write(out: JsonWriter, value: T) {
            out.value(toMillis(value))
        }

        override fun read(reader: JsonReader): T = fromMillis(reader.nextLong())
    }.nullSafe()
}

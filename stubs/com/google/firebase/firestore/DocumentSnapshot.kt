// Stand-in for firebase-firestore (not served by the registry): a document's fields as read from the in-memory store.
package com.google.firebase.firestore

import com.google.firebase.Timestamp
import java.util.Date

open class DocumentSnapshot internal constructor(
    val reference: DocumentReference,
    private val fields: HashMap<String, Any?>?,
) {
    val id: String get() = reference.id

    open val data: Map<String, Any?>? get() = fields

    fun exists(): Boolean = fields != null

    /** [field] is a dotted path into nested maps. */
    fun get(field: String): Any? = fields?.let { Mapper.lookup(it, field) }.takeIf { it !== Mapper.Missing }

    fun <T> get(field: String, valueType: Class<T>): T? = Mapper.decode(get(field), valueType)

    fun getString(field: String): String? = get(field) as String?

    fun getLong(field: String): Long? = (get(field) as Number?)?.toLong()

    fun getBoolean(field: String): Boolean? = get(field) as Boolean?

    fun getDate(field: String): Date? = (get(field) as Timestamp?)?.toDate()

    open fun <T> toObject(valueType: Class<T>): T? = fields?.let { Mapper.decode(it, valueType) }

    override fun equals(other: Any?) = other is DocumentSnapshot && other.reference == reference && other.fields == fields

    override fun hashCode() = reference.hashCode() * 31 + fields.hashCode()
}

/** A snapshot of a document that a query found, so it always exists. */
class QueryDocumentSnapshot internal constructor(reference: DocumentReference, fields: HashMap<String, Any?>) :
    DocumentSnapshot(reference, fields) {

    override val data: Map<String, Any?> get() = super.data!!

    override fun <T> toObject(valueType: Class<T>): T = super.toObject(valueType)!!
}

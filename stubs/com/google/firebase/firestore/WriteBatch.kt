// Stand-in for firebase-firestore (not served by the registry): writes applied to the in-memory store all at once.
package com.google.firebase.firestore

import com.google.android.gms.tasks.Task

class WriteBatch internal constructor(private val firestore: FirebaseFirestore) {
    private val writes = mutableListOf<FirestoreStore.Write>()

    operator fun set(documentRef: DocumentReference, data: Any): WriteBatch = set(documentRef, data, SetOptions.OVERWRITE)

    fun set(documentRef: DocumentReference, data: Any, options: SetOptions): WriteBatch = apply {
        @Suppress("UNCHECKED_CAST")
        val fields = requireNotNull(Mapper.encode(data) as? Map<String, Any?>) { "Invalid data: a document must be an object or a map" }
        writes += FirestoreStore.Write.Set(documentRef.path, fields, options.merge)
    }

    fun update(documentRef: DocumentReference, data: Map<String, Any?>): WriteBatch = apply {
        writes += FirestoreStore.Write.Update(documentRef.path, data.mapValues { Mapper.encode(it.value) })
    }

    fun update(documentRef: DocumentReference, field: String, value: Any?, vararg moreFieldsAndValues: Any?): WriteBatch =
        update(documentRef, (listOf(field, value) + moreFieldsAndValues).chunked(2).associate { (f, v) -> f as String to v })

    fun delete(documentRef: DocumentReference): WriteBatch = apply {
        writes += FirestoreStore.Write.Delete(documentRef.path)
    }

    /**
     * A batch can be committed again here and still accepts writes afterwards, unlike Firestore,
     * which throws once commit has been called.
     */
    fun commit(): Task<Void> = FirestoreStore.commit(writes.toList())

    fun interface Function {
        fun apply(batch: WriteBatch)
    }
}

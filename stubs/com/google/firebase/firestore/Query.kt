// Stand-in for firebase-firestore (not served by the registry): a query over one collection of the in-memory store.
package com.google.firebase.firestore

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks

open class Query internal constructor(
    internal val firestore: FirebaseFirestore,
    internal val collectionPath: String,
    private val filters: List<(Map<String, Any?>) -> Boolean>,
) {
    fun whereEqualTo(field: String, value: Any?): Query {
        val expected = Mapper.encode(value)
        return where { data -> Mapper.lookup(data, field).let { it !== Mapper.Missing && Mapper.same(it, expected) } }
    }

    fun whereArrayContains(field: String, value: Any): Query {
        val expected = Mapper.encode(value)
        return where { data -> (Mapper.lookup(data, field) as? List<*>)?.any { Mapper.same(it, expected) } == true }
    }

    private fun where(filter: (Map<String, Any?>) -> Boolean) = Query(firestore, collectionPath, filters + filter)

    /**
     * The Task comes back already complete, holding the matching documents as the store has them
     * at this call; the real client completes it later, after a server or cache read.
     */
    fun get(): Task<QuerySnapshot> = Tasks.forResult(read())

    fun addSnapshotListener(listener: EventListener<QuerySnapshot>): ListenerRegistration =
        FirestoreStore.watch(firestore, ::read, listener)

    private fun read(): QuerySnapshot =
        QuerySnapshot(FirestoreStore.readCollection(collectionPath)
            .filter { (_, data) -> filters.all { it(data) } }
            .map { (path, data) -> QueryDocumentSnapshot(DocumentReference(firestore, path), data) })
}

class CollectionReference internal constructor(firestore: FirebaseFirestore, val path: String) :
    Query(firestore, path, emptyList()) {

    val id: String get() = path.substringAfterLast('/')

    fun document(): DocumentReference = document(FirestoreStore.autoId())

    fun document(documentPath: String): DocumentReference = DocumentReference(firestore, "$path/$documentPath")
}

// Stand-in for firebase-firestore (not served by the registry): a document of the in-memory store.
package com.google.firebase.firestore

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks

class DocumentReference internal constructor(val firestore: FirebaseFirestore, val path: String) {

    val id: String get() = path.substringAfterLast('/')

    fun collection(collectionPath: String): CollectionReference = CollectionReference(firestore, "$path/$collectionPath")

    /**
     * Reads the in-memory store at once and returns a completed task; Firestore may go to the
     * server or its cache instead.
     */
    fun get(): Task<DocumentSnapshot> = Tasks.forResult(read())

    fun set(data: Any): Task<Void> = firestore.batch().set(this, data).commit()

    fun set(data: Any, options: SetOptions): Task<Void> = firestore.batch().set(this, data, options).commit()

    fun update(data: Map<String, Any?>): Task<Void> = firestore.batch().update(this, data).commit()

    fun update(field: String, value: Any?, vararg moreFieldsAndValues: Any?): Task<Void> =
        firestore.batch().update(this, field, value, *moreFieldsAndValues).commit()

    fun delete(): Task<Void> = firestore.batch().delete(this).commit()

    fun addSnapshotListener(listener: EventListener<DocumentSnapshot>): ListenerRegistration =
        FirestoreStore.watch(firestore, ::read, listener)

    /** Without pending writes or a cache, metadata never changes on its own: both modes see the same events. */
    fun addSnapshotListener(metadataChanges: MetadataChanges, listener: EventListener<DocumentSnapshot>): ListenerRegistration =
        addSnapshotListener(listener)

    private fun read() = DocumentSnapshot(this, FirestoreStore.readDocument(path))

    override fun equals(other: Any?) = other is DocumentReference && other.path == path

    override fun hashCode() = path.hashCode()

    override fun toString() = "DocumentReference($path)"
}

// Stand-in for firebase-firestore (not served by the registry): the documents a query found, ordered by id.
package com.google.firebase.firestore

class QuerySnapshot internal constructor(private val found: List<QueryDocumentSnapshot>) : Iterable<QueryDocumentSnapshot> {

    val documents: List<DocumentSnapshot> get() = found

    val isEmpty: Boolean get() = found.isEmpty()

    fun size(): Int = found.size

    fun <T> toObjects(clazz: Class<T>): List<T> = found.map { it.toObject(clazz) }

    override fun iterator(): Iterator<QueryDocumentSnapshot> = found.iterator()

    /**
     * Equal by documents alone, unlike the library's snapshots, which also compare query and
     * metadata.
     */
    override fun equals(other: Any?) = other is QuerySnapshot && other.found == found

    override fun hashCode() = found.hashCode()
}

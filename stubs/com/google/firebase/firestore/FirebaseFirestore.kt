// Stand-in for firebase-firestore (not served by the registry): the client of the in-memory document store.
package com.google.firebase.firestore

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks

class FirebaseFirestore private constructor() {

    fun collection(collectionPath: String): CollectionReference = CollectionReference(this, collectionPath)

    fun batch(): WriteBatch = WriteBatch(this)

    fun runBatch(batchFunction: WriteBatch.Function): Task<Void> =
        batch().also { batchFunction.apply(it) }.commit()

    /** Stops this client's listeners; [getInstance] then hands out a new client (the stored documents stay). */
    fun terminate(): Task<Void> {
        FirestoreStore.unwatchAll(this)
        synchronized(FirebaseFirestore) { if (instance === this) instance = null }
        return Tasks.forResult(null)
    }

    /** The stand-in keeps no local cache apart from the store itself, so there is nothing to clear. */
    fun clearPersistence(): Task<Void> = Tasks.forResult(null)

    companion object {
        private var instance: FirebaseFirestore? = null

        @JvmStatic
        fun getInstance(): FirebaseFirestore = synchronized(this) {
            instance ?: FirebaseFirestore().also { instance = it }
        }
    }
}

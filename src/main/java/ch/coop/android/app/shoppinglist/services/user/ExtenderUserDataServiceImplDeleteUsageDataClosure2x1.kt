/*
 * Finds a usage-data document in the given collection that matches both userId and productId, then
 * starts deleting it. The query is awaited, but the delete is not.
 */
package ch.coop.android.app.shoppinglist.services.user

import com.google.android.gms.tasks.Task
import com.google.firebase.firestore.CollectionReference
import kotlinx.coroutines.tasks.await

internal class ExtenderUserDataServiceImplDeleteUsageDataClosure2x1(
        private val query: CollectionReference,
        private val userId: String,
        private val productId: String
) : suspend () -> Task<Void>? {
    override suspend fun invoke(): Task<Void>? {
        val result = query
                .whereEqualTo("data.userId", userId)
                .whereEqualTo("data.productId", productId)
                .get()
                .await()
        val doc = result
                .documents
                .firstOrNull()
        // Only the first match is deleted; the result is the delete Task, or null when no document
        // matched.
        return doc?.reference?.delete()
    }
}

/*
 * Queries usage entries by both user id and product id and adds one to the first match's click
 * index. It returns the update task, or null when nothing matches.
 */
package ch.coop.android.app.shoppinglist.services.user

import com.google.android.gms.tasks.Task
import com.google.firebase.firestore.CollectionReference
import com.google.firebase.firestore.FieldValue
import kotlinx.coroutines.tasks.await
import ch.coop.android.app.shoppinglist.services.common.UserAlertIds
import kotlin.collections.firstOrNull
import kotlin.collections.mapOf

internal class UpdateUsageDataTask(
    private val usageDataCollection: CollectionReference,
    private val userId: String,
    private val productId: String
) {
    suspend operator fun invoke(): Task<Void>? {
        // Both equality filters must hold, so an entry counts only for this user and product pair.
        val result = usageDataCollection
            .whereEqualTo("data.userId", userId)
            .whereEqualTo("data.productId", productId)
            .get()
            .await()
        // Only the first document is updated even if several match; FieldValue.increment adds 1 on
        // the server, so concurrent clicks are not lost to a read-then-write race.
        return result.documents
            .firstOrNull()
            ?.reference
            ?.update(
                UserAlertIds.withUpdates(userId,
                    mapOf("data.clickIndex" to FieldValue.increment(1L))
                )
            )
    }
}

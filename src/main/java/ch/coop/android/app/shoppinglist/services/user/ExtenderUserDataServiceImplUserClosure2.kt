/*
 * Streams one user document from the "v2_users" Firestore collection into a coroutine producer as
 * ApiResult values. invoke registers a snapshot listener. Each existing snapshot is mapped into
 * UserData with the mapper helpers, and a missing document or listener error becomes a failure. It
 * then suspends in awaitClose and passes the listener registration to
 * ExtenderUserDataServiceImplUserClosure2x1 for the close step.
 */
package ch.coop.android.app.shoppinglist.services.user

import ch.coop.android.app.shoppinglist.common.model.generated.models.UserData
import com.google.firebase.firestore.MetadataChanges
import com.google.firebase.firestore.ktx.firestore
import com.google.firebase.ktx.Firebase
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.channels.trySendBlocking
import ch.coop.android.app.shoppinglist.common.result.ApiResult

// Emits the user document as results until the producer is closed.
internal class ExtenderUserDataServiceImplUserClosure2(
    private val userId: String,
) : suspend (ProducerScope<ApiResult<UserData>>) -> Unit {
    override suspend fun invoke(producer: ProducerScope<ApiResult<UserData>>) {
        // MetadataChanges.INCLUDE also fires the listener when only snapshot metadata changes, so
        // the same user data can be emitted more than once.
        val registration = Firebase.firestore.collection("v2_users").document(userId).addSnapshotListener(
            MetadataChanges.INCLUDE
        ) { document, e ->
            val result: ApiResult<UserData> = if (document != null && document.exists()) {
                val userData = UserData(
                    userId = (document.get("data.userId", String::class.java) ?: ""),
                    personalData = parsePersonalData(document),
                    settings = parseSettings(document),
                )
                ApiResult.success(userData)
            } else {
                // When the snapshot is present but the document does not exist, Firestore passes a
                // null e, so this failure carries no exception.
                ApiResult.failure(e)
            }
            // Blocks the listener's callback until the channel accepts the result; the send
            // outcome is ignored, so a result sent after closing is dropped.
            producer.trySendBlocking(result)
        }
        // Suspends until the consumer cancels or the channel closes.
        producer.awaitClose(ExtenderUserDataServiceImplUserClosure2x1(registration))
    }
}

/*
 * Reads the user's document in the "v2_users" collection, then writes first name, last name,
 * display name and title into its nested personal-data fields. The read is bridged from listener
 * callbacks into the coroutine, and the write only starts once a snapshot exists.
 */
package ch.coop.android.app.shoppinglist.services.user

import com.google.firebase.firestore.DocumentSnapshot
import kotlin.coroutines.suspendCoroutine
import com.google.firebase.firestore.ktx.firestore
import com.google.firebase.ktx.Firebase
import ch.coop.android.app.shoppinglist.services.common.UserAlertIds
import kotlin.collections.mapOf

internal class ExtenderUserDataServiceImplUpdatePersonalDataClosure2(
    private val userId: String,
    private val firstName: String,
    private val lastName: String,
    private val displayName: String,
    private val title: Int
) : suspend () -> Unit {
    override suspend fun invoke() {
        val userDocument = Firebase.firestore.collection("v2_users")
            .document(userId)
        // The coroutine stays suspended until one of the three listeners resumes it with the
        // fetched snapshot or its own outcome.
        val snapshot = suspendCoroutine<DocumentSnapshot?> { continuation ->
            userDocument.get()
                .addOnSuccessListener(ExtenderUserDataServiceImplUpdatePersonalDataSnapshotClosure2x1x1(continuation)::invoke)
                .addOnFailureListener(FailureListener(continuation))
                .addOnCanceledListener(CancelListener(continuation))
        }
        // With a null snapshot or reference nothing is written; the update task is not awaited, so
        // invoke returns before the write completes.
        snapshot?.reference?.update(
            UserAlertIds.withUpdates(userId,
                mapOf(
                    "data.personalData.firstName" to firstName,
                    "data.personalData.lastName" to lastName,
                    "data.personalData.displayName" to displayName,
                    "data.personalData.title" to title
                )
            )
        )
    }
}

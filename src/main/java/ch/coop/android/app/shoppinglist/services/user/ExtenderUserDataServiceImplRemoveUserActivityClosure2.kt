/*
 * Loads every activity document under the user and deletes the first one whose registration token
 * and device id both equal the given values, awaiting that delete.
 */
package ch.coop.android.app.shoppinglist.services.user

import com.google.firebase.firestore.ktx.firestore
import com.google.firebase.ktx.Firebase
import kotlinx.coroutines.tasks.await

internal class ExtenderUserDataServiceImplRemoveUserActivityClosure2(
    val userId: String,
    val registrationToken: String,
    val deviceId: String
) : suspend () -> Unit {

    override suspend fun invoke() {
        val documentSnapshot = Firebase.firestore
            .collection("v2_users")
            .document(userId)
            .collection("v2_userActivities")
            .get()
            .await()

        if (documentSnapshot.documents.size > 0) {
            // Deletes the activity that matches both the token and the device
            documentSnapshot.documents.indexOfFirst { snap ->
                snap.getString("data.registrationToken") == registrationToken &&
                    snap.getString("data.deviceId") == deviceId
            }.run {
                // indexOfFirst gives -1 when no document has both values, and then nothing is
                // deleted. Only the first match is removed, even when several documents match.
                if (this > -1) {
                    documentSnapshot.documents[this].reference.delete().await()
                }
            }
        }
    }
}

/*
 * Resumes the waiting coroutine with the received snapshot, whereas FailureListener and
 * CancelListener resume with null.
 */
package ch.coop.android.app.shoppinglist.services.user

import com.google.firebase.firestore.DocumentSnapshot
import kotlin.coroutines.Continuation

internal class ExtenderUserDataServiceImplUpdatePersonalDataSnapshotClosure2x1x1(
    val continuation: Continuation<DocumentSnapshot?>
) : (DocumentSnapshot) -> Unit {

    override fun invoke(documentSnapshot: DocumentSnapshot) {
        continuation.resumeWith(Result.success(documentSnapshot))
    }
}

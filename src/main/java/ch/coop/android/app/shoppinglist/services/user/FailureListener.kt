/*
 * Resumes the waiting coroutine with a null snapshot on failure, so the exception is dropped and
 * the caller sees no document.
 */
package ch.coop.android.app.shoppinglist.services.user

import com.google.android.gms.tasks.OnFailureListener
import com.google.firebase.firestore.DocumentSnapshot
import kotlin.coroutines.Continuation

internal class FailureListener(val continuation: Continuation<DocumentSnapshot?>) :
    OnFailureListener {

    override fun onFailure(exception: Exception) {
        continuation.resumeWith(Result.success(null))
    }
}

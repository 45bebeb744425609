/*
 * Resumes the waiting coroutine with a null snapshot when the task is canceled, so cancellation
 * reads as no document.
 */
package ch.coop.android.app.shoppinglist.services.user

import com.google.android.gms.tasks.OnCanceledListener
import com.google.firebase.firestore.DocumentSnapshot
import kotlin.coroutines.Continuation

internal class CancelListener(val continuation: Continuation<DocumentSnapshot?>) :
    OnCanceledListener {

    override fun onCanceled() {
        continuation.resumeWith(Result.success(null))
    }
}

/*
 * Wraps one auth state listener in a plain callable, so holding and invoking that function
 * detaches the listener from Firebase auth.
 */
package ch.coop.android.app.shoppinglist.services.login

import com.google.firebase.auth.ktx.auth
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.ktx.Firebase
import ch.coop.android.app.shoppinglist.common.log.AppLogger

internal class FirebaseLoginImplUserClosure2x1(private val listener: FirebaseAuth.AuthStateListener) : () -> Unit {

    override operator fun invoke() = removeListener()

    private fun removeListener() {
        // Removal errors are logged rather than rethrown to the caller.
        try {
            Firebase.auth.removeAuthStateListener(listener)
        } catch (throwable: Throwable) {
            AppLogger.error("Failed to execute block.", throwable)
        }
    }
}

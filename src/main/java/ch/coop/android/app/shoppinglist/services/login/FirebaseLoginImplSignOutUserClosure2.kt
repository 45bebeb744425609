/*
 * Sign-out runs as a suspendable no-argument function that clears the Firebase auth session, shuts
 * Firestore down and signs out of a Google client built with default sign-in options. The
 * Firestore cache wipe happens later, in a completion listener, and the Google sign-out does not
 * wait for it.
 */
package ch.coop.android.app.shoppinglist.services.login

import android.content.Context
import com.google.firebase.auth.ktx.auth
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.android.gms.tasks.Task
import com.google.firebase.ktx.Firebase
import com.google.firebase.firestore.ktx.firestore

// Signs the user out of Firebase and of Google Sign-In.
internal class FirebaseLoginImplSignOutUserClosure2(private val context: Context) : suspend () -> Unit {

    override suspend fun invoke() {
        Firebase.auth.signOut()

        // Clearing persistence waits for termination because Firestore only allows
        // clearPersistence while the instance is not running.
        Firebase.firestore.terminate().addOnCompleteListener { onSignOutComplete(it) }

        val googleSignInClient = GoogleSignIn.getClient(
                context,
                GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN).build()
        )
        googleSignInClient.signOut()
    }
}

private fun onSignOutComplete(task: Task<*>) {
    // If termination fails, the local Firestore cache is left in place.
    if (task.isSuccessful) {
        Firebase.firestore.clearPersistence()
    }
}

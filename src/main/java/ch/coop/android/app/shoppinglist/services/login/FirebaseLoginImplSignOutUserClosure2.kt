package ch.coop.android.app.shoppinglist.services.login

import android.content.Context
import auth.FirebaseAuth2
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.android.gms.tasks.Task
import core.AppContext
import firestore.FirestoreProvider

// Signs the user out of Firebase and of Google Sign-In.
internal class FirebaseLoginImplSignOutUserClosure2(private val context: Context) : suspend () -> Unit {

    override suspend fun invoke() {
        FirebaseAuth2.getInstance(AppContext).signOut()

        FirestoreProvider.getInstance(AppContext).getSignOutTask().addOnCompleteListener { onSignOutComplete(it) }

        val googleSignInClient = GoogleSignIn.getClient(
                context,
                GoogleSignInOptions.Builder(GoogleSignInOptions.r).build()
        )
        googleSignInClient.signOut()
    }
}

private fun onSignOutComplete(task: Task<*>) {
    if (task.isSuccessful) {
        FirestoreProvider.getInstance(AppContext).clearCache()
    }
}

/*
 * Reloads the signed-in Firebase user and suspends until the reload finishes, and does nothing
 * when no one is signed in.
 */
package ch.coop.android.app.shoppinglist.usecase.login

import com.google.firebase.auth.ktx.auth
import com.google.firebase.ktx.Firebase

import kotlinx.coroutines.tasks.await

internal class LoginUseCaseImplRefreshFirebaseUserClosure2 : suspend () -> Unit {

    override suspend fun invoke() {
        Firebase.auth.currentUser?.reload()?.await()
    }
}

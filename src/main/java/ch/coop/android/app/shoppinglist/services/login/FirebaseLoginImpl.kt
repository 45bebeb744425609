package ch.coop.android.app.shoppinglist.services.login

import ch.coop.android.app.shoppinglist.common.log.Loggable
import android.content.Context
import ch.coop.android.app.shoppinglist.common.result.ApiResult
import ch.coop.android.app.shoppinglist.common.extensions.safeResultWithContext
import ch.coop.android.app.shoppinglist.services.login.model.User
import com.google.firebase.auth.AuthResult
import com.google.firebase.auth.EmailAuthProvider
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.FirebaseUser
import com.google.firebase.ktx.Firebase
import com.google.firebase.auth.ktx.auth
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.tasks.await
import ch.coop.android.app.shoppinglist.services.login.LogInService
import ch.coop.android.app.shoppinglist.common.log.AppLogger
import java.util.Locale
import kotlin.coroutines.resume

class FirebaseLoginImpl : LogInService, Loggable {

    override suspend fun getCurrentUser(): User? = suspendCancellableCoroutine { continuation ->
        val currentUser = Firebase.auth.currentUser
        if (currentUser == null) {
            // Give the auth state a second to restore before reading it again
            MainScope().launch(Dispatchers.IO) {
                delay(1000)
                val user = Firebase.auth.currentUser
                continuation.resume(user?.toUser())
            }
        } else {
            continuation.resume(currentUser.toUser())
        }
    }

    override suspend fun loginWithEmailAndPassword(
        email: String,
        password: String
    ): ApiResult<User> =
        safeResultWithContext(Dispatchers.IO) {
            val currentUser = Firebase.auth
                .signInWithEmailAndPassword(email, password).await().user
            currentUser?.toUser()
        }

    override suspend fun signInWithAnonymously(): ApiResult<User> =
        safeResultWithContext(Dispatchers.IO) {
            val currentUser = Firebase.auth.currentUser
            if (currentUser != null) {
                if (!currentUser.isAnonymous) {
                    throw Exception()
                }
                currentUser.toUser()
            } else {
                Firebase.auth.signInAnonymously()
                    .await().toUser()
            }
        }

    override suspend fun sendResetRequest(email: String?): ApiResult<Unit> =
        safeResultWithContext(Dispatchers.IO) {
            if (email != null) {
                Firebase.auth.languageCode = Locale.getDefault().language
                Firebase.auth.sendPasswordResetEmail(email).await()
            }
        }

    override suspend fun user(): Flow<ApiResult<User>> = callbackFlow {
        val listener = FirebaseAuth.AuthStateListener { auth ->
            logger().info("Auth state updated (user flow): $auth")
            val result = auth.currentUser?.toUser()?.let {
                ApiResult.success(it)
            } ?: ApiResult.failure()
            trySend(result)
        }
        Firebase.auth.addAuthStateListener(listener)
        awaitClose(FirebaseLoginImplUserClosure2x1(listener))
    }

    override suspend fun linkWithEmailAndPassword(
        email: String,
        password: String
    ): ApiResult<User> =
        safeResultWithContext(Dispatchers.IO) {
            val currentUser = Firebase.auth.currentUser
            if (currentUser == null || !currentUser.isAnonymous) {
                throw Exception("Linking with email and password failed")
            }
            currentUser.linkWithCredential(
                EmailAuthProvider.getCredential(email, password)
            ).await().user?.toUser()
        }

    override suspend fun registerWithEmailAndPassword(
        email: String,
        password: String
    ): ApiResult<User> =
        safeResultWithContext(Dispatchers.IO) {
            val user = Firebase.auth
                .createUserWithEmailAndPassword(email, password).await()?.user
            user?.toUser()
        }

    override suspend fun signOutUser(context: Context): ApiResult<Unit> =
        safeResultWithContext(Dispatchers.IO, FirebaseLoginImplSignOutUserClosure2(context))

    private fun AuthResult?.toUser(): User =
        this?.user?.toUser() ?: throw IllegalStateException("User is null, but sign in completed.")

    private fun FirebaseUser.toUser(): User? = try {
        User(
            userId = this.uid,
            displayName = this.displayName,
            photoUrl = this.photoUrl?.toString(),
            email = this.email,
            isEmailVerified = this.isEmailVerified,
            isAnonymous = this.isAnonymous
        )
    } catch (e: Throwable) {
        AppLogger.error("Failed to execute block.", e)
        null
    }
}

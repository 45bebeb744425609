// Stand-in for firebase-auth (not served by the registry): the sign-in service, its accounts kept in memory.
package com.google.firebase.auth

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.firebase.Firebase
import com.google.firebase.FirebaseApp
import java.util.Locale
import java.util.UUID
import java.util.concurrent.CopyOnWriteArrayList

class FirebaseAuth private constructor() {

    fun interface AuthStateListener {
        fun onAuthStateChanged(auth: FirebaseAuth)
    }

    private val usersByEmail = HashMap<String, FirebaseUser>()
    private val passwords = HashMap<String, String>()
    private val listeners = CopyOnWriteArrayList<AuthStateListener>()

    /** The e-mails the service would have sent, as (kind, address); nothing is mailed. */
    internal val sentEmails = CopyOnWriteArrayList<Pair<String, String>>()

    @Volatile
    var currentUser: FirebaseUser? = null
        private set

    var languageCode: String? = null

    fun useAppLanguage() {
        languageCode = Locale.getDefault().toLanguageTag()
    }

    @Synchronized
    fun signInAnonymously(): Task<AuthResult> {
        val user = currentUser?.takeIf { it.isAnonymous } ?: FirebaseUser(newUid(), null, isAnonymous = true)
        return signIn(user)
    }

    @Synchronized
    fun createUserWithEmailAndPassword(email: String, password: String): Task<AuthResult> {
        // There is no check of password strength or e-mail format here, unlike Firebase, which
        // fails a password under six characters with a weak-password error; the address is only
        // compared, lowercased, against existing accounts.
        if (usersByEmail.containsKey(email.lowercase())) return Tasks.forException(emailInUse())
        val user = FirebaseUser(newUid(), email, isAnonymous = false)
        addAccount(user, email, password)
        return signIn(user)
    }

    @Synchronized
    fun signInWithEmailAndPassword(email: String, password: String): Task<AuthResult> {
        val user = usersByEmail[email.lowercase()] ?: return Tasks.forException(userNotFound())
        if (passwords[user.uid] != password) {
            return Tasks.forException(FirebaseAuthException("ERROR_WRONG_PASSWORD", "The password is invalid or the user does not have a password."))
        }
        return signIn(user)
    }

    @Synchronized
    fun sendPasswordResetEmail(email: String): Task<Void> {
        if (!usersByEmail.containsKey(email.lowercase())) return Tasks.forException(userNotFound())
        sentEmails += "PASSWORD_RESET" to email
        return Tasks.forResult(null)
    }

    fun signOut() = setCurrentUser(null)

    fun addAuthStateListener(listener: AuthStateListener) {
        listeners += listener
        listener.onAuthStateChanged(this)
    }

    fun removeAuthStateListener(listener: AuthStateListener) {
        listeners -= listener
    }

    @Synchronized
    internal fun link(user: FirebaseUser, credential: AuthCredential): Task<AuthResult> {
        if (!user.isAnonymous) {
            return Tasks.forException(FirebaseAuthException("ERROR_PROVIDER_ALREADY_LINKED", "User has already been linked to the given provider."))
        }
        if (usersByEmail.containsKey(credential.email.lowercase())) return Tasks.forException(emailInUse())
        user.email = credential.email
        user.isAnonymous = false
        addAccount(user, credential.email, credential.password)
        return Tasks.forResult(AuthResult(user))
    }

    internal fun sendEmailVerification(user: FirebaseUser): Task<Void> {
        val email = user.email
            ?: return Tasks.forException(FirebaseAuthException("ERROR_MISSING_EMAIL", "The user has no e-mail address."))
        sentEmails += "VERIFY_EMAIL" to email
        return Tasks.forResult(null)
    }

    private fun addAccount(user: FirebaseUser, email: String, password: String) {
        usersByEmail[email.lowercase()] = user
        passwords[user.uid] = password
    }

    /**
     * Each task here is already complete when it is returned, with no network round trip; Firebase
     * completes its tasks later.
     */
    private fun signIn(user: FirebaseUser): Task<AuthResult> {
        user.metadata = FirebaseUserMetadata(user.metadata?.creationTimestamp ?: System.currentTimeMillis(), System.currentTimeMillis())
        setCurrentUser(user)
        return Tasks.forResult(AuthResult(user))
    }

    /** Listeners hear of each change of the signed-in user (not of changes to the same user). */
    private fun setCurrentUser(user: FirebaseUser?) {
        val changed = currentUser?.uid != user?.uid
        currentUser = user
        if (changed) listeners.forEach { it.onAuthStateChanged(this) }
    }

    private fun newUid() = UUID.randomUUID().toString().replace("-", "").take(28)

    private fun emailInUse() =
        FirebaseAuthUserCollisionException("ERROR_EMAIL_ALREADY_IN_USE", "The email address is already in use by another account.")

    private fun userNotFound() =
        FirebaseAuthException("ERROR_USER_NOT_FOUND", "There is no user record corresponding to this identifier.")

    // The app whose listeners these are: a new app (a new process, as each Robolectric test is) starts with none
    private var app: FirebaseApp? = null

    companion object {
        private val instance = FirebaseAuth()

        @JvmStatic
        @Synchronized
        fun getInstance(): FirebaseAuth = instance.apply {
            val current = runCatching { FirebaseApp.getInstance() }.getOrNull()
            if (current !== app) {
                app = current
                listeners.clear()
            }
        }
    }
}

val Firebase.auth: FirebaseAuth
    get() = FirebaseAuth.getInstance()

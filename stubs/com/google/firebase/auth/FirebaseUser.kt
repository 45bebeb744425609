// Stand-in for firebase-auth (not served by the registry): a signed-in account as the app reads it.
package com.google.firebase.auth

import android.net.Uri
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks

class FirebaseUser internal constructor(val uid: String, email: String?, isAnonymous: Boolean) {

    var email: String? = email
        internal set

    var isAnonymous: Boolean = isAnonymous
        internal set

    /** Set at sign-in. */
    var metadata: FirebaseUserMetadata? = null
        internal set

    /** Nothing in the app sets a profile, so these stay empty as for any fresh account. */
    val displayName: String? = null
    val photoUrl: Uri? = null

    /** Verification happens outside the app (the mailed link), so an account here stays unverified. */
    val isEmailVerified: Boolean = false

    fun linkWithCredential(credential: AuthCredential): Task<AuthResult> =
        FirebaseAuth.getInstance().link(this, credential)

    /** The account lives in this process, so it is always up to date. */
    fun reload(): Task<Void> = Tasks.forResult(null)

    fun sendEmailVerification(): Task<Void> = FirebaseAuth.getInstance().sendEmailVerification(this)
}

/** Times in milliseconds since the epoch. */
class FirebaseUserMetadata internal constructor(val creationTimestamp: Long, val lastSignInTimestamp: Long)

// Stand-in for firebase-auth (not served by the registry): e-mail and password credentials, used to link an anonymous account.
package com.google.firebase.auth

class AuthCredential internal constructor(internal val email: String, internal val password: String)

object EmailAuthProvider {
    @JvmStatic
    fun getCredential(email: String, password: String): AuthCredential = AuthCredential(email, password)
}

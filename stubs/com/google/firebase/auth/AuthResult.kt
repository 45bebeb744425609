// Stand-in for firebase-auth (not served by the registry): the outcome of a sign-in, account creation or link.
package com.google.firebase.auth

class AuthResult internal constructor(val user: FirebaseUser?)

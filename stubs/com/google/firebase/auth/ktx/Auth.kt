// Stand-in for firebase-auth-ktx (not served by the registry): `Firebase.auth` on the ktx Firebase object.
package com.google.firebase.auth.ktx

import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.ktx.Firebase

val Firebase.auth: FirebaseAuth
    get() = FirebaseAuth.getInstance()

// Stand-in for firebase-storage-ktx (not served by the registry): `Firebase.storage` on the ktx Firebase object.
package com.google.firebase.storage.ktx

import com.google.firebase.ktx.Firebase
import com.google.firebase.storage.FirebaseStorage

val Firebase.storage: FirebaseStorage
    get() = FirebaseStorage.getInstance()

// Stand-in for firebase-firestore (not served by the registry): the handle that stops a snapshot listener.
package com.google.firebase.firestore

fun interface ListenerRegistration {
    fun remove()
}

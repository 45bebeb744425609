// Stand-in for firebase-firestore (not served by the registry): the callback of a snapshot listener.
package com.google.firebase.firestore

fun interface EventListener<T> {
    fun onEvent(value: T?, error: FirebaseFirestoreException?)
}

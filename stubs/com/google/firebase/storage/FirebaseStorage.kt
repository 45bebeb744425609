// Stand-in for firebase-storage (not served by the registry): a file store kept in a temporary directory
// (the app's cache dir on a device), so a download URL is a file:// Uri that image loading can open.
package com.google.firebase.storage

import java.io.File
import java.nio.file.Files

class FirebaseStorage private constructor() {

    internal val root: File by lazy { Files.createTempDirectory("firebase-storage").toFile() }

    val reference: StorageReference
        get() = StorageReference(this, emptyList())

    fun getReference(location: String): StorageReference = reference.child(location)

    companion object {
        private val instance = FirebaseStorage()

        @JvmStatic
        fun getInstance(): FirebaseStorage = instance
    }
}

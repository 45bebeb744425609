// Stand-in for firebase-storage (not served by the registry): a location in the store, its object's bytes kept in a file.
package com.google.firebase.storage

import android.net.Uri
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import java.io.File
import java.io.FileNotFoundException

/**
 * Keeps each object's bytes in a local file under the store root, and every task is already
 * complete when returned, unlike Firebase, whose tasks wait on the network.
 */
class StorageReference internal constructor(private val firebaseStorage: FirebaseStorage, private val segments: List<String>) {

    /** The full path, e.g. `/profile_images/uid/profile_picture`. */
    val path: String
        get() = "/" + segments.joinToString("/")

    private val file: File
        get() = File(firebaseStorage.root, segments.joinToString(File.separator))

    fun child(pathString: String): StorageReference =
        StorageReference(firebaseStorage, segments + pathString.split('/').filter { it.isNotEmpty() })

    fun putBytes(bytes: ByteArray): Task<UploadTask.TaskSnapshot> {
        file.parentFile?.mkdirs()
        file.writeBytes(bytes)
        return Tasks.forResult(UploadTask.TaskSnapshot(this))
    }

    fun delete(): Task<Void> =
        if (file.isFile && file.delete()) Tasks.forResult(null) else Tasks.forException(notFound())

    val downloadUrl: Task<Uri>
        get() = if (file.isFile) Tasks.forResult(Uri.fromFile(file)) else Tasks.forException(notFound())

    private fun notFound() = FileNotFoundException("Object does not exist at location $path.")
}

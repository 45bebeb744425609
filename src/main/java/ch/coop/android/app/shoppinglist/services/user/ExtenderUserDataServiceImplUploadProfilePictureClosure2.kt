/*
 * Uploads the given bytes to a fixed per-user path in Firebase Storage, then looks up the stored
 * file's download URL. It hands that URL to the callback as a string, or reports a failure.
 */
package ch.coop.android.app.shoppinglist.services.user

import android.net.Uri
import ch.coop.android.app.shoppinglist.common.result.ResultCallback
import kotlinx.coroutines.tasks.await
import com.google.firebase.storage.ktx.storage
import com.google.firebase.ktx.Firebase

internal class ExtenderUserDataServiceImplUploadProfilePictureClosure2(
    private val userId: String,
    private val bytes: ByteArray,
    private val callback: ResultCallback<String>,
) : suspend () -> Unit {
    override suspend fun invoke() {
        val storageReference = Firebase.storage.reference
            .child("profile_images")
            .child(userId)
            .child("profile_picture")
        // The upload is awaited first because the download URL only resolves once the file exists.
        storageReference.putBytes(bytes).await()
        val uriTask = storageReference.downloadUrl
        val onSuccess: (Uri) -> Unit = UploadProfilePictureCallback(callback)
        // The URL lookup is listener-based and not awaited, so the callback fires after invoke
        // returns; on failure it receives a new Throwable with no cause attached.
        uriTask
            .addOnSuccessListener(onSuccess)
            .addOnFailureListener { callback.onFailure(Throwable()) }
    }

}

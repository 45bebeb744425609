/*
 * Turns a download Uri into its string form and passes it to the callback's onSuccess.
 */
package ch.coop.android.app.shoppinglist.services.user

import android.net.Uri
import ch.coop.android.app.shoppinglist.common.result.ResultCallback

internal class UploadProfilePictureCallback(
    private val callback: ResultCallback<String>
): (Uri) -> Unit {
    /**
     * The Uri is converted with toString, so the callback receives the full URL text.
     */
    override fun invoke(uri: Uri) {
        callback.onSuccess(uri.toString())
    }
}

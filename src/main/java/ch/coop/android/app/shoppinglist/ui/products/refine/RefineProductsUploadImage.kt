/*
 * Turns an upload result into fragment calls: on success it passes the original uri and the
 * returned URL to imageUploadSuccess, and on error it forwards the throwable to
 * imageUploadFailure.
 */
package ch.coop.android.app.shoppinglist.ui.products.refine

import android.net.Uri
import ch.coop.android.app.shoppinglist.common.result.ResultCallback

internal class RefineProductsUploadImage(
    private val uri: Uri,
    private val fragment: RefineProductsFragment
) : (ResultCallback<String>) -> Unit {
    override operator fun invoke(result: ResultCallback<String>) {
        result.onSuccess(fun(url: String?) {
            fragment.imageUploadSuccess(uri, url)
        })

        result.onError(fun(error: Throwable?) {
            fragment.imageUploadFailure(error)
        })
    }
}

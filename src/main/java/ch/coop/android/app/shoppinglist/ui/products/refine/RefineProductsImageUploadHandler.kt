/*
 * Finishes an image upload. The local file at uri is deleted first. Then a non-null download URL
 * is stored as the product's attachment picture through the view model. Each path ends with
 * navigation to the fragment's navigationTargetId, so the screen leaves the upload state whether
 * the URL is stored, rejected or missing.
 */
package ch.coop.android.app.shoppinglist.ui.products.refine

import android.net.Uri
import androidx.navigation.fragment.findNavController
import ch.coop.android.app.shoppinglist.R
import ch.coop.android.app.shoppinglist.common.extensions.deleteFile
import ch.coop.android.app.shoppinglist.utils.extensions.navigateSafely
import com.google.android.material.snackbar.Snackbar

class RefineProductsImageUploadHandler(
    private val uri: Uri,
    private val fragment: RefineProductsFragment
) : (String?) -> Unit {
    override fun invoke(downloadUrl: String?) {
        deleteFile(uri)
        if (downloadUrl != null) {
            fragment.productsViewModel?.updateAttachmentPictureUrl(
                fragment.listId,
                fragment.product,
                downloadUrl
            ) {
                it.onSuccess {
                    // The local product copy is updated only after the view model reports success.
                    // The fragment is then told about the new image URL.
                    fragment.product = fragment.product.copy(attachmentImage = downloadUrl)
                    fragment.findNavController().navigateSafely(fragment.navigationTargetId)
                    RefineProductsFragment.onImageUrlChanged(fragment, downloadUrl)
                }
                it.onFailure { error ->
                    fragment.findNavController().navigateSafely(fragment.navigationTargetId)
                    Snackbar.make(
                        fragment.requireView(),
                        error?.message ?: fragment.getString(R.string.generic_error),
                        Snackbar.LENGTH_SHORT
                    )
                        .show()
                }
            }
        } else {
            fragment.findNavController().navigateSafely(fragment.navigationTargetId)
        }
    }
}

/*
 * Resets the attached-image UI once a ResultCallback reports success. No failure handler is
 * registered, so a failure leaves the view and the product unchanged.
 */
package ch.coop.android.app.shoppinglist.ui.products.refine

import android.view.View
import androidx.core.content.ContextCompat
import ch.coop.android.app.shoppinglist.common.result.ResultCallback
import ch.coop.android.app.shoppinglist.R

class SaveButtonCallbackHandler(
    private val fragment: RefineProductsFragment
) : (ResultCallback<Unit>) -> Unit {

    override fun invoke(callback: ResultCallback<Unit>) {
        callback.onSuccess {
                // The image container is hidden and the add-photo button is shown again. The
                // delete button gets the bg_middle_button background.
                fragment.binding?.attachedImageContainer?.visibility = View.GONE
                fragment.binding?.addPhotoButton?.visibility = View.VISIBLE
                fragment.binding?.deleteProductButton?.background = ContextCompat.getDrawable(
                    fragment.requireContext(),
                    R.drawable.bg_middle_button
                )
                // The attached image was removed, so the product no longer has one
                fragment.product = fragment.product.copy(attachmentImage = null)
        }
    }
}

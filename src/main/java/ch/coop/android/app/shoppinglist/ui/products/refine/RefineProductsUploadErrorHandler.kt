/*
 * Handles a failed upload by navigating to the fragment's navigationTargetId and then showing the
 * error's message in a short snackbar.
 */
package ch.coop.android.app.shoppinglist.ui.products.refine

import androidx.navigation.fragment.findNavController
import ch.coop.android.app.shoppinglist.R
import ch.coop.android.app.shoppinglist.utils.extensions.navigateSafely
import com.google.android.material.snackbar.Snackbar

class RefineProductsUploadErrorHandler(
    private val fragment: RefineProductsFragment
) : (Throwable?) -> Unit {
    override fun invoke(error: Throwable?) {
        fragment.findNavController().navigateSafely(fragment.navigationTargetId)
        // A null error, or one without a message, falls back to the generic error text.
        Snackbar.make(
            fragment.requireView(),
            error?.message ?: fragment.getString(R.string.generic_error),
            Snackbar.LENGTH_SHORT
        )
            .show()
    }
}

/*
 * Handles the reply to adding a product from search by replacing any snackbar with an indefinite
 * one that reports the outcome. The captured product's state picks the message, while the returned
 * product feeds the refine action, the recent list and the search results.
 */
package ch.coop.android.app.shoppinglist.ui.search

import android.view.View
import androidx.navigation.fragment.findNavController
import ch.coop.android.app.shoppinglist.R
import ch.coop.android.app.shoppinglist.common.extensions.hideKeyboard
import ch.coop.android.app.shoppinglist.common.model.generated.models.ShoppingListProductData
import ch.coop.android.app.shoppinglist.services.common.model.forCurrentLanguage
import ch.coop.android.app.shoppinglist.services.product.model.ShoppingListProduct
import com.google.android.material.snackbar.Snackbar
import app.databinding.SearchBinding

internal class SearchFragmentAddProductClosure1x1x1(
    private val fragment: SearchFragment,
    private val product: ShoppingListProduct,
    private val view: View
) : (ShoppingListProduct?) -> Unit {

    companion object {
        /**
         * Opens Refine Search view for selected product
         */
        private fun onRefineClicked(
            fragment: SearchFragment,
            product: ShoppingListProduct,
            @Suppress("UNUSED_PARAMETER") view: View
        ) {
            // The query is cleared and the keyboard hidden before navigating, and navigation uses
            // the returned product, not the captured one.
            fragment.binding?.searchEditText?.setText(null)
            val activity = fragment.requireActivity()
            fragment.hideKeyboard()
            fragment.productActions.navigateToProduct(product, fragment.findNavController())
        }
    }

    override fun invoke(addedProduct: ShoppingListProduct?) {
        // Dismissed first because indefinite snackbars stay until dismissed.
        fragment.snackbar?.dismiss()

        // Removed case: every status except inactive, unless it is active and checked. For
        // example, active and unchecked shows removed, while inactive or active-and-checked
        // continues below.
        if (product.status != ShoppingListProductData.Status.inactive && (product.status != ShoppingListProductData.Status.active || !product.checked)) {
            fragment.snackbar =
                Snackbar.make(
                    view, "${product.name.forCurrentLanguage()} ${fragment.resources.getString(
                        R.string
                            .addproduct_text_removed
                    )}", Snackbar.LENGTH_INDEFINITE
                )
            fragment.snackbar?.show()
        } else if (addedProduct != null) {
            fragment.snackbar =
                Snackbar.make(view, "${product.name.forCurrentLanguage()} ${fragment.getString(R.string.addproduct_text_added)}", Snackbar.LENGTH_INDEFINITE)
                    .setAction(fragment.getString(R.string.addproduct_text_refineweb)) { onRefineClicked(fragment, addedProduct, it) }

            fragment.productAdded = true

            fragment.snackbar?.show()

            // Added to recent only when absent, so repeated adds do not duplicate entries.
            if (fragment.findProductInRecent(addedProduct) == null) {
                fragment.recentProducts.add(addedProduct)
            }
            fragment.productActions.updateProducts(addedProduct, fragment.searchResults)
        }
    }
}

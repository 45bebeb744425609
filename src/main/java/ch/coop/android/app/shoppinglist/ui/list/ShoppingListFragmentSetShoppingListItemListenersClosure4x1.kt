/*
 * Reacts only to a successful product removal; failures are ignored here. Suggestions are dropped
 * for custom products only, the product is removed from search results for the current user, and a
 * short snackbar names the product and offers undo.
 */
package ch.coop.android.app.shoppinglist.ui.list

import ch.coop.android.app.shoppinglist.common.result.ResultCallback
import ch.coop.android.app.shoppinglist.R
import ch.coop.android.app.shoppinglist.services.common.model.forCurrentLanguage
import ch.coop.android.app.shoppinglist.services.product.model.ShoppingListProduct
import ch.coop.android.app.shoppinglist.services.product.model.isCustomProduct
import com.google.android.material.snackbar.Snackbar

internal class ShoppingListFragmentSetShoppingListItemListenersClosure4x1(
    private val product: ShoppingListProduct,
    private val fragment: ShoppingListFragment,
) : (ResultCallback<Unit>) -> Unit {
    override fun invoke(value: ResultCallback<Unit>) {
        value.onSuccess {
            if (isCustomProduct(product)) {
                fragment.suggestionViewModel?.removeSuggestionsForProduct(product.productId)
            }
            // the result of the removal is ignored
            fragment.searchViewModel?.deleteFromSearchResults(
                product,
                fragment.currentUser?.userId
            ) {}

            // The text joins the product name in the current language with the localized removed
            // suffix. Anchoring to the add button's animation container keeps the snackbar above
            // that button.
            Snackbar.make(
                fragment.requireView(),
                "${product.name.forCurrentLanguage()} ${fragment.getString(R.string.addproduct_text_removed)}",
                Snackbar.LENGTH_SHORT
            )
                .setAnchorView(fragment.binding?.fabAddProduct?.binding?.lottieContainer)
                .setAction(fragment.getString(R.string.general_text_undo)) {
                    // Undo adds the same product again, using the fragment's list id as read when
                    // the action is tapped.
                    fragment.productsViewModel?.addProductAgain(product, fragment.listId)
                }.show()
        }
    }
}

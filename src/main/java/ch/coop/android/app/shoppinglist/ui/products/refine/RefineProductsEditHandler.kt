/*
 * Saves or replaces the edited product, depending on the product list it receives.
 */
package ch.coop.android.app.shoppinglist.ui.products.refine

import ch.coop.android.app.shoppinglist.services.product.model.ShoppingListProducts

class RefineProductsEditHandler(
    private val fragment: RefineProductsFragment,
    private val dismissAfterSave: Boolean
) : (ShoppingListProducts?) -> Unit {
    override fun invoke(it: ShoppingListProducts?) {
        // An empty product list leads to a plain save, which uses the text in the name input as
        // the name.
        if (it?.products?.isEmpty() == true) {
            fragment.productsViewModel?.saveProduct(
                fragment.product,
                fragment.listId,
                fragment.binding?.nameInput?.text.toString(),
                RefineProductsSaveCallback(dismissAfterSave, fragment)
            )
            // On the save path the screen is left right after the save call is issued, without
            // waiting for its callback. The replace path instead hands dismissAfterSave to its
            // callback.
            if (dismissAfterSave) {
                fragment.dismissKeyboardAndGoBack()
            }
        } else {
            val productToReplaceWith = it!!.products!!.first()
            fragment.productsViewModel?.replaceProduct(
                fragment.binding?.nameInput?.text.toString(),
                fragment.product,
                productToReplaceWith,
                fragment.listId,
                RefineProductsReplaceCallback(fragment, dismissAfterSave, productToReplaceWith)
            )
        }
    }

}

/*
 * Handles product lists delivered from a suspending context, replacing the fragment's products
 * with each list it receives.
 */
package ch.coop.android.app.shoppinglist.ui.search

import ch.coop.android.app.shoppinglist.services.product.model.ShoppingListProducts

// Stores each emitted product list on the fragment.
internal class ProductsByCategoryFragmentSetInitialStateClosure2x1x1(
    private val fragment: ProductsByCategoryFragment
) : suspend (ShoppingListProducts?) -> Unit {
    override suspend fun invoke(products: ShoppingListProducts?) {
        // A null emission is ignored, so the previous list is kept.
        if (products != null) {
            fragment.products = products.products
        }
    }
}

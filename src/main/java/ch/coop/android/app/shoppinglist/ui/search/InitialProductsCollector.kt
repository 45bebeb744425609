/*
 * Stores each non-null product emission on the fragment as both the recent and the frequent
 * products; a null emission leaves both unchanged.
 */
package ch.coop.android.app.shoppinglist.ui.search

import ch.coop.android.app.shoppinglist.services.product.model.ShoppingListProducts

class InitialProductsCollector(
    private val fragment: SearchFragment
) : suspend (ShoppingListProducts?) -> Unit {
    override suspend fun invoke(products: ShoppingListProducts?) {
        if (products != null) {
            fragment.recentProducts = products.products

            // frequentProducts gets its own new ArrayList filled by copy, so it is a different
            // list object from recentProducts, which holds products.products directly.
            fragment.frequentProducts = ArrayList()
            fragment.frequentProducts.addAll(products.products)
        }
    }
}

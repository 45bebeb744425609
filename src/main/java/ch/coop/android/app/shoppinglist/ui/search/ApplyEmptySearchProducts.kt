/*
 * Applies emitted empty-search products to the fragment: the grid refreshes on the main thread,
 * then the list is stored as recent and frequent products.
 */
package ch.coop.android.app.shoppinglist.ui.search

import ch.coop.android.app.shoppinglist.services.product.model.ShoppingListProducts
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun applyEmptySearchProducts(
    fragment: SearchFragment,
    products: ShoppingListProducts?
) {

    // A null emission changes nothing.
    products?.let {

        val totalCount = it.products.size
        withContext(Dispatchers.Main) {
            updateEmptySearchGrid(totalCount, fragment, it)
        }
        fragment.recentProducts = it.products
        fragment.frequentProducts = mutableListOf()
        fragment.frequentProducts.addAll(it.products)
    }
}

/*
 * Applies a fetched product batch to the search fragment's grid, but only while the grid's tab at
 * index 0 is selected; otherwise nothing changes. Every binding access is null-safe, so a missing
 * view also makes the call do nothing.
 */
package ch.coop.android.app.shoppinglist.ui.search

import android.view.View
import ch.coop.android.app.shoppinglist.services.product.model.ShoppingListProducts
import kotlinx.coroutines.CoroutineScope

class FrequentProductsUpdater(
    private val fragment: SearchFragment,
    private val products: ShoppingListProducts
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val isFrequentTabSelected = fragment.binding?.searchProductsGrid?.selectedTab() == 0

        if (isFrequentTabSelected) {
            fragment.binding?.searchProgressBar?.visibility = View.GONE
            fragment.binding?.noItemsLabel?.visibility = View.GONE
            // Passing true marks this as a frequent-products update, while search-result updates
            // pass false.
            fragment.binding?.searchProductsGrid?.update(true, products, null, fragment.viewType)
        }
    }
}

/*
 * Success handler for a search: for non-null results it logs, stores them as the fragment's
 * searchResults, refreshes the product feedback and redraws the grid; a null result changes
 * nothing.
 */
package ch.coop.android.app.shoppinglist.ui.search

import ch.coop.android.app.shoppinglist.common.result.ResultCallback
import ch.coop.android.app.shoppinglist.services.product.model.ShoppingListProducts

class SearchProductsUpdateListener(
    private val callback: ResultCallback<ShoppingListProducts>,
    private val fragment: SearchFragment
) : (ShoppingListProducts?) -> Unit {
    override fun invoke(results: ShoppingListProducts?) {
        if (results != null) {
            fragment.debug("Updating search results!")
            fragment.searchResults = results
            fragment.updateProductFeedback(results.products)
            fragment.binding?.searchProductsGrid?.apply {
                // false marks this as a search-results update, unlike the frequent-products path,
                // which passes true.
                update(false, results, null, fragment.viewType)
            }
        }
    }
}

/*
 * Wires a search ResultCallback so that success results go to SearchProductsUpdateListener and
 * failures go to SearchResultsErrorHandler, both acting on the same fragment.
 */
package ch.coop.android.app.shoppinglist.ui.search

import ch.coop.android.app.shoppinglist.common.result.ResultCallback
import ch.coop.android.app.shoppinglist.services.product.model.ShoppingListProducts

class SearchResultsSubscriber(
    private val fragment: SearchFragment
) : (ResultCallback<ShoppingListProducts>) -> Unit {
    override fun invoke(cb: ResultCallback<ShoppingListProducts>) {
        cb.onSuccess(SearchProductsUpdateListener(cb, fragment))
        cb.onFailure(SearchResultsErrorHandler(fragment))
    }
}

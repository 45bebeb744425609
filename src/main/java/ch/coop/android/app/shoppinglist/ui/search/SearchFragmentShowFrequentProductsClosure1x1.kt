/*
 * Suspends until search results emit a batch with a non-empty product list, then switches to the
 * main dispatcher to apply that batch to the frequent-products tab.
 */
package ch.coop.android.app.shoppinglist.ui.search

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.withContext

class SearchFragmentShowFrequentProductsClosure1x1(
    private val fragment: SearchFragment
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val products = fragment.productActions.observeSearchResults().first(FrequentProductsFilter())

        // View changes must run on the Android main thread, so the update is wrapped in
        // withContext(Dispatchers.Main).
        withContext(Dispatchers.Main, FrequentProductsUpdater(fragment, products))
    }
}

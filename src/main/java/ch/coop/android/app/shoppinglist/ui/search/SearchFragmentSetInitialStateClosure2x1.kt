/*
 * Coroutine body that collects the product flow from productActions and passes each emission to
 * InitialProductsCollector; collectLatest drops a pending handler when a newer emission arrives.
 */
package ch.coop.android.app.shoppinglist.ui.search

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.collectLatest

class SearchFragmentSetInitialStateClosure2x1(
    private val fragment: SearchFragment
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        fragment.productActions.observeProducts().collectLatest(InitialProductsCollector(fragment))
    }
}

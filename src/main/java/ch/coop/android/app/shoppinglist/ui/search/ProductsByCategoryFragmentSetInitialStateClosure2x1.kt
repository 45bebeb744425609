/*
 * Suspending block that collects the presenter's product flow and passes each value to a second
 * closure; collectLatest cancels unfinished handling once a newer value arrives.
 */
package ch.coop.android.app.shoppinglist.ui.search

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.collectLatest

internal class ProductsByCategoryFragmentSetInitialStateClosure2x1(
    private val fragment: ProductsByCategoryFragment
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        fragment.presenter.observeProducts()
            .collectLatest(ProductsByCategoryFragmentSetInitialStateClosure2x1x1(fragment))
    }
}

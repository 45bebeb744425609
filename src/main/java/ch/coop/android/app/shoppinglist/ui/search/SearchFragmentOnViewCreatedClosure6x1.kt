/*
 * Coroutine body that collects the products view model's uiState and hands each value to
 * SearchFragmentOnViewCreatedClosure6x1x1; collectLatest cancels handling of a value once a newer
 * one arrives.
 */
package ch.coop.android.app.shoppinglist.ui.search

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.collectLatest

class SearchFragmentOnViewCreatedClosure6x1(
    private val fragment: SearchFragment
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        fragment.productsViewModel.uiState.collectLatest(SearchFragmentOnViewCreatedClosure6x1x1(fragment))
    }
}

/*
 * Collects empty-search product emissions and applies each one; collectLatest cancels an
 * unfinished apply once a newer list arrives.
 */
package ch.coop.android.app.shoppinglist.ui.search

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.collectLatest

internal class SearchFragmentEmptySearchClosure1x1(
    private val fragment: SearchFragment
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {

        fragment.productActions.emptySearchProducts.collectLatest {

            applyEmptySearchProducts(fragment, it)
        }
    }
}

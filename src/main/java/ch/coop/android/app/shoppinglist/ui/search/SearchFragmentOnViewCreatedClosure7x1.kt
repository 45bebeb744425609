/*
 * Coroutine body that starts a product search for the given query, with SearchResultsSubscriber
 * routing success and failure back to the fragment.
 */
package ch.coop.android.app.shoppinglist.ui.search

import kotlinx.coroutines.CoroutineScope

class SearchFragmentOnViewCreatedClosure7x1(
    private val fragment: SearchFragment,
    private val query: String
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        fragment.productActions.search(
            query,
            callback = SearchResultsSubscriber(fragment)
        )
    }
}

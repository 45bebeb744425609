/*
 * Search failure handler: it hides the unknown-result view, clears the stored results and shows
 * the search state with recents hidden; the error value is not read.
 */
package ch.coop.android.app.shoppinglist.ui.search

import android.view.View

class SearchResultsErrorHandler(
    private val fragment: SearchFragment
) : (Throwable?) -> Unit {
    override fun invoke(error: Throwable?) {
        fragment.binding?.searchUnknown?.visibility = View.GONE
        fragment.searchResults = null
        fragment.showSearchState(recentsVisible = false)
    }
}

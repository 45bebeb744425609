/*
 * Callback that forwards the usage-limit flag to the special feature view; nothing happens once
 * the binding is null.
 */
package ch.coop.android.app.shoppinglist.ui.search

import app.databinding.SearchBinding

internal class SearchFragmentOnViewCreatedClosure13x1(private val fragment: SearchFragment) : (Boolean) -> Unit {
    override fun invoke(usageLimitReached: Boolean) {
        fragment.binding?.specialFeatureView?.usageLimitReached = (
            usageLimitReached
        )
    }
}

/*
 * Callback that re-enables the search products grid and does nothing when the binding is null.
 */
package ch.coop.android.app.shoppinglist.ui.search

import app.databinding.SearchBinding

internal class SearchFragmentAddProductClosure1x1x2(private val fragment: SearchFragment) : () -> Unit {

    override fun invoke() {
        fragment.binding?.searchProductsGrid?.apply {
            isEnabled = true
        }
    }
}

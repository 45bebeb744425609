/*
 * Forwards a refresh request to RefineProductsFragment.onRefreshRequested with the fragment it was
 * built with.
 */
package ch.coop.android.app.shoppinglist.ui.products.refine

class RefineProductsRefreshHandler(
    private val fragment: RefineProductsFragment
) : () -> Unit {
    override fun invoke() {
        RefineProductsFragment.onRefreshRequested(fragment)
    }
}

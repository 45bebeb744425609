/*
 * Binds a fragment and its loaded scan model into a no-argument function that passes the model to
 * onDataLoaded.
 */
package ch.coop.android.app.shoppinglist.ui.scan_products

import ch.coop.android.app.shoppinglist.ui.scan_products.model.ScannedUiModel

internal class ScanProductsFragmentOnViewCreatedClosure1x1x1x1x1x2(
    private val fragment: ScanProductsFragment,
    private val model: ScannedUiModel,
) : () -> Unit {
    override fun invoke() {
        fragment.onDataLoaded(model)
    }
}

/*
 * Contract for the scan screen's presenter, which also logs, for adding scanned products to a
 * list.
 */
package ch.coop.android.app.shoppinglist.ui.scan_products

import ch.coop.android.app.shoppinglist.services.product.model.ShoppingListProduct
import ch.coop.android.app.shoppinglist.common.presenter.LoggingPresenter

interface ScanProductsPresenter: LoggingPresenter {

    fun addAllProducts(listId: String, products: List<ShoppingListProduct>)
}

/*
 * Implements the presenter by launching the use case's bulk add in the injected UI scope.
 */
package ch.coop.android.app.shoppinglist.ui.scan_products

import androidx.lifecycle.Lifecycle
import ch.coop.android.app.shoppinglist.services.product.model.ShoppingListProduct
import ch.coop.android.app.shoppinglist.usecase.product.ProductUseCase
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class ScanProductsPresenterImpl(uiScope: CoroutineScope, private val productsUseCase: ProductUseCase) :
    ScanProductsPresenter {

    /**
     * The scope is mutable, and only launches made after reassigning it use the new one.
     */
    override var scope = uiScope
    override var lifecycle: Lifecycle? = null

    override fun addAllProducts(listId: String, products: List<ShoppingListProduct>) {
        // Returns immediately, and the add runs asynchronously. Failures inside are not caught
        // here.
        scope.launch {
            productsUseCase.addAllProducts(listId, products)
        }
    }
}

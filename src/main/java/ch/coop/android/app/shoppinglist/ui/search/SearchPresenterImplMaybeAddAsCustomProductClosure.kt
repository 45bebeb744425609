/*
 * Adds a product to the signed-in user's custom catalog, as a suspend block, when
 * shouldAddAsCustomProduct says the given products call for it. Null products, a false check, a
 * null user or a null userId all end it without adding anything.
 */
package ch.coop.android.app.shoppinglist.ui.search

import ch.coop.android.app.shoppinglist.services.product.model.ShoppingListProduct
import ch.coop.android.app.shoppinglist.services.product.model.ShoppingListProducts
import ch.coop.android.app.shoppinglist.services.product.model.shouldAddAsCustomProduct
import kotlinx.coroutines.CoroutineScope

internal class SearchPresenterImplMaybeAddAsCustomProductClosure(
    private val products: ShoppingListProducts?,
    private val product: ShoppingListProduct,
    private val presenter: SearchPresenterImpl
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        if (products == null || !product.shouldAddAsCustomProduct(products)) {
            return
        }
        val currentUser = presenter.loginUseCase.getUser()
        val userId = currentUser?.userId
        if (userId != null) {
            presenter.extendedUserDataService.addCustomProduct(userId, product)
        }
    }
}

/*
 * Runs the remote steps for editing a product when another product with the same code already
 * exists. It stamps the list's modification time, writes the edited product, then records the
 * existing product as recent and removes it from searched products. The scope argument is never
 * used, and each call is awaited before the next one starts.
 */
package ch.coop.android.app.shoppinglist.usecase.product

import ch.coop.android.app.shoppinglist.services.product.model.ShoppingListProduct
import kotlinx.coroutines.CoroutineScope
import java.util.Date

internal class ProductUseCaseImplEditProductWithExistingProductClosure2x1x1(
    private val impl: ProductUseCaseImpl,
    private val listId: String,
    private val updatedModDate: Date,
    private val userId: String,
    private val productToEditIn: ShoppingListProduct,
    private val existingProductWithSameCodeIn: ShoppingListProduct
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        impl.shoppingListService
            .updateLastModified(listId, updatedModDate, userId)
        impl.productsService.updateProduct(productToEditIn, listId, userId)
        // The recent-product and searched-product updates use the existing product, not the edited
        // one.
        impl.extendedUserDataService.updateRecentProduct(userId, existingProductWithSameCodeIn)
        impl.extendedUserDataService
            .deleteSearchedProduct(userId, existingProductWithSameCodeIn.productId)
    }
}

/*
 * Pushes a product change for one list to remote services. It stamps the list and its products
 * with the given date and user, runs validateDocumentId on the product pair, and then writes the
 * product's checked flag, lastCheckedAt and status under its documentId.
 */
package ch.coop.android.app.shoppinglist.usecase.product

import ch.coop.android.app.shoppinglist.services.product.model.ShoppingListProduct
import kotlinx.coroutines.CoroutineScope
import java.util.Date

internal class ProductUseCaseImplAddOrRemoveSearchedProductClosure2x1x1(
    private val useCaseImpl: ProductUseCaseImpl,
    private val listIdentifier: String,
    private val date: Date,
    private val userId: String,
    private val product: ShoppingListProduct,
    private val searchedProduct: ShoppingListProduct
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        useCaseImpl.shoppingListService.updateLastModified(listIdentifier, date, userId)
        useCaseImpl.shoppingListService.updateProductsLastModified(listIdentifier, date, userId)
        // This runs before the status write, which reads product.documentId.
        useCaseImpl.validateDocumentId(product, searchedProduct)

        useCaseImpl.productsService.updateProductCheckedAndStatus(
            listIdentifier,
            product.documentId,
            product.checked,
            product.lastCheckedAt,
            product.status,
            userId
        )
    }
}

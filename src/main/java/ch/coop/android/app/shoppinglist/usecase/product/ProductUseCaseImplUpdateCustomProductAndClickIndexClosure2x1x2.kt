/*
 * Updates the last-modified times of a shopping list and of its products in the remote service,
 * using a timestamp and user id taken at creation.
 */
package ch.coop.android.app.shoppinglist.usecase.product

import java.util.Date

import kotlinx.coroutines.CoroutineScope

internal class ProductUseCaseImplUpdateCustomProductAndClickIndexClosure2x1x2(
    private val productUseCase: ProductUseCaseImpl,
    private val shoppingListId: String,
    private val updatedAt: Date,
    private val userId: String,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // The list is stamped before its products, and both calls reuse the stored updatedAt, not
        // a new time.
        productUseCase.shoppingListService.updateLastModified(shoppingListId, updatedAt, userId)
        productUseCase.shoppingListService.updateProductsLastModified(shoppingListId, updatedAt, userId)
    }
}

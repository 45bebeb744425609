/*
 * Suspending block that deletes one product by id from a shared list, after first stamping the
 * products' and the list's last-modified with the same date and user id.
 */
package ch.coop.android.app.shoppinglist.usecase.product

import kotlinx.coroutines.CoroutineScope

import java.util.Date

internal class ProductUseCaseImplClearProductWithIdClosure2x1x1(
    private val impl: ProductUseCaseImpl,
    private val sharedListId: String,
    private val date: Date,
    private val utilizedUserId: String,
    private val id: String
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        impl.shoppingListService.updateProductsLastModified(sharedListId, date, utilizedUserId)
        impl.shoppingListService.updateLastModified(sharedListId, date, utilizedUserId)

        val productsService = impl.productsService
        productsService.removeProductById(id, sharedListId)
    }
}

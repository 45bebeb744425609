/*
 * Suspending block that records one change on a shared list by setting both its last-modified and
 * its products' last-modified to the same date and user id.
 */
package ch.coop.android.app.shoppinglist.usecase.product

import kotlinx.coroutines.CoroutineScope

import java.util.Date

internal class ProductUseCaseImplClearAllClosure2x1x1(
    private val impl: ProductUseCaseImpl,
    private val sharedListId: String,
    private val date: Date,
    private val utilizedUserId: String
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        impl.shoppingListService.updateLastModified(sharedListId, date, utilizedUserId)
        impl.shoppingListService.updateProductsLastModified(sharedListId, date, utilizedUserId)
    }
}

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
        impl.shoppingListService.markListChanged(sharedListId, date, utilizedUserId)
        impl.shoppingListService.markListUpdated(sharedListId, date, utilizedUserId)

        val productsService = impl.productsService
        productsService.deleteProduct(id, sharedListId)
    }
}

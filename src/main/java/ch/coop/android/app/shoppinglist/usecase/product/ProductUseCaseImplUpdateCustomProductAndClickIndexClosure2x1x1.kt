/*
 * Hands the custom product and the list id to the extended user data service, which updates that
 * product together with its click index.
 */
package ch.coop.android.app.shoppinglist.usecase.product

import ch.coop.android.app.shoppinglist.services.product.model.ShoppingListProduct

import kotlinx.coroutines.CoroutineScope

internal class ProductUseCaseImplUpdateCustomProductAndClickIndexClosure2x1x1(
    private val productUseCase: ProductUseCaseImpl,
    private val shoppingListId: String,
    private val customProduct: ShoppingListProduct,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // Only the list id and the product are passed.
        productUseCase.extendedUserDataService.updateCustomProductAndClickIndex(
            shoppingListId,
            customProduct,
        )
    }
}

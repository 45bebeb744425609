/*
 * Asks the products service to move a product within a group of a shopping list next to a target
 * product. The coroutine scope it receives is not used.
 */
package ch.coop.android.app.shoppinglist.usecase.product

import ch.coop.android.app.shoppinglist.services.product.model.ShoppingListProduct

import java.util.Date

import kotlinx.coroutines.CoroutineScope

internal class ProductUseCaseImplMoveProductClosure2x1(
    private val productUseCase: ProductUseCaseImpl,
    private val shoppingListId: String,
    private val groupId: String,
    private val product: ShoppingListProduct,
    private val target: ShoppingListProduct,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // Only the document id of the moved product is sent, while the target goes as a whole
        // product with a timestamp taken at call time.
        productUseCase.productsService.moveProduct(
            shoppingListId,
            groupId,
            product.documentId,
            target,
            Date(),
        )
    }
}

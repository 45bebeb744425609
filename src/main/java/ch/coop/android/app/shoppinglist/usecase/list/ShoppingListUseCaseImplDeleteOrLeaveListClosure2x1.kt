/*
 * Suspend lambda that deletes a list through the shopping list service and then removes the given
 * products through the products service, keyed by the list's id.
 */
package ch.coop.android.app.shoppinglist.usecase.list

import ch.coop.android.app.shoppinglist.services.lists.model.SingleListItem
import ch.coop.android.app.shoppinglist.services.product.model.ShoppingListProduct
import kotlinx.coroutines.CoroutineScope

/**
 * Delete list and products.
 */
internal class ShoppingListUseCaseImplDeleteOrLeaveListClosure2x1(
    private val impl: ShoppingListUseCaseImpl,
    private val list: SingleListItem,
    private val products: List<ShoppingListProduct>,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // The list is deleted first; if this call throws, removeProducts is not reached.
        impl.shoppingListService.delete(list.id)
        impl.productsService.removeProducts(list.id, products)
    }
}

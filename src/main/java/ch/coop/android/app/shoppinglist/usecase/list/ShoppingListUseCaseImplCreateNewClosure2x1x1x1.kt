/*
 * Suspend lambda that, when invoked, adds a new list through the use case's shopping list service
 * from the captured data, list id and owner id; the scope argument is unused.
 */
package ch.coop.android.app.shoppinglist.usecase.list

import ch.coop.android.app.shoppinglist.common.model.generated.models.ShoppingListData
import kotlinx.coroutines.CoroutineScope

/**
 * Create New List
 *
 * @param data ShoppingListData
 */
internal class ShoppingListUseCaseImplCreateNewClosure2x1x1x1(
    private val impl: ShoppingListUseCaseImpl,
    private val data: ShoppingListData,
    private val listId: String,
    private val ownerId: String,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        impl.shoppingListService.addNew(data, listId, ownerId)
    }
}

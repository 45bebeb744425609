/*
 * Suspend lambda that renames a list through the shopping list service and turns a failed result
 * into an exception.
 */
package ch.coop.android.app.shoppinglist.usecase.list

import kotlinx.coroutines.CoroutineScope

/**
 * Rename list
 */
internal class ShoppingListUseCaseImplRenameListWithIdClosure2x1x1(
    private val impl: ShoppingListUseCaseImpl,
    private val listId: String,
    private val newName: String,
    private val ownerId: String,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val result = impl.shoppingListService.renameList(ownerId, listId, newName)

        when {
            // Success needs both the flag and non-null data; otherwise the result's error is
            // thrown, or an IllegalStateException when it has none.
            result.isSuccess && result.data != null -> { }
            else -> throw result.error ?: IllegalStateException("Result is failed, but no exception is provided")
        }
    }
}

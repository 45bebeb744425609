/*
 * Suspend lambda that saves the list's product last-modified time and author as the seen update
 * for listId; when list is null nothing is saved.
 */
package ch.coop.android.app.shoppinglist.usecase.list

import ch.coop.android.app.shoppinglist.services.lists.model.SingleListItem

/**
 * updates saved data of the list
 */
internal class ShoppingListUseCaseImplUpdateSavedDataClosure2(
    private val list: SingleListItem?,
    private val impl: ShoppingListUseCaseImpl,
    private val listId: String,
) : suspend () -> Unit {

    override suspend fun invoke() {
        list?.let {
            impl.shoppingListUpdatesService.saveSeenUpdate(listId, it.productLastModified, it.productLastModifiedBy)
        }
    }
}

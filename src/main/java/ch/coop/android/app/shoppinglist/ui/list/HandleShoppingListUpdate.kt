package ch.coop.android.app.shoppinglist.ui.list

import ch.coop.android.app.shoppinglist.ui.list.model.UpdateListUiModel

/**
 * Passes the update to the fragment, or logs an error when no data is present.
 */
internal suspend fun UpdateListUiModel?.handleShoppingListUpdate(
    fragment: ShoppingListFragment
) {
    if (this != null) {
        fragment.updateShoppingListItems(model = this)
    } else {
        val errorMsg = "Shopping list data not present!"
        // A null model is reported through the fragment's error path instead of being passed on.
        fragment.error(errorMsg, IllegalStateException(errorMsg))
    }
}

/*
 * Bundles the lists model with the currently selected list item so the list UI receives both as
 * one value.
 */
package ch.coop.android.app.shoppinglist.ui.list.model

import ch.coop.android.app.shoppinglist.services.lists.model.ListsModel
import ch.coop.android.app.shoppinglist.services.lists.model.SingleListItem

data class UpdateListUiModel(
    val listsModel: ListsModel,
    val selectedListItem: SingleListItem
)

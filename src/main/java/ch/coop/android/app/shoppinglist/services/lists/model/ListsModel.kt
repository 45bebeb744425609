/*
 * Wraps the full collection of list summaries in one value.
 */
package ch.coop.android.app.shoppinglist.services.lists.model

data class ListsModel(val data: List<SingleListItem>)

/*
 * Immutable holder for a list id and list name, compared by value through data class equality.
 */
package ch.coop.android.app.shoppinglist.services.share.model

data class InviteModel(
    val listId: String,
    val listName: String
)

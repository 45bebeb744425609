/*
 * Immutable holder pairing a list's name and id with a sender name; data class equality compares
 * all three fields.
 */
package ch.coop.android.app.shoppinglist.services.share.model

data class InvitationDetailsModel(
    val listName: String,
    val senderName: String,
    val listId: String
)

/*
 * Wraps a single code string; equals, hashCode and copy come from the data class.
 */
package ch.coop.android.app.shoppinglist.services.share.model

data class ShareListModel(
    val code: String
)

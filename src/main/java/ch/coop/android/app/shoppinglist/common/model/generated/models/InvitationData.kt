/*
 * Maps the JSON payload of a shopping-list invitation: its code, the target list's id and name,
 * the sender's id and name, and a count of accepted invitations.
 */
package ch.coop.android.app.shoppinglist.common.model.generated.models

import com.google.gson.annotations.SerializedName

data class InvitationData(

    @SerializedName("code")
    val code: String,

    @SerializedName("shoppingListId")
    val shoppingListId: String,

    @SerializedName("shoppingListName")
    val shoppingListName: String,

    @SerializedName("senderId")
    val senderId: String,

    @SerializedName("senderName")
    val senderName: String,

    @SerializedName("numberOfAcceptedInvitations")
    val numberOfAcceptedInvitations: Int
)

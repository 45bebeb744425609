/*
 * Wraps an invitation as JSON-mapped activity, origin and data parts, all three declared non-null.
 */
package ch.coop.android.app.shoppinglist.common.model.generated.models

import com.google.gson.annotations.SerializedName

data class Invitation(

    @SerializedName("activity")
    val activity: DocumentActivity,

    @SerializedName("origin")
    val origin: DocumentOrigin,

    @SerializedName("data")
    val data: InvitationData
)

/*
 * Gson model pairing document activity and origin metadata with an AdminEmailChangeData payload
 * under "data".
 */
package ch.coop.android.app.shoppinglist.common.model.generated.models

import com.google.gson.annotations.SerializedName as JsonKey

data class AdminEmailChange(

    @JsonKey("activity")
    val activity: DocumentActivity,

    @JsonKey("origin")
    val origin: DocumentOrigin,

    @JsonKey("data")
    val data: AdminEmailChangeData
)

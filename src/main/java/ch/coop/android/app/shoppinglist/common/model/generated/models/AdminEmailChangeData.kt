/*
 * Gson payload of AdminEmailChange: a user id with an email address.
 */
package ch.coop.android.app.shoppinglist.common.model.generated.models

import com.google.gson.annotations.SerializedName as JsonKey

data class AdminEmailChangeData(

    @JsonKey("userId")
    val userId: String,

    @JsonKey("email")
    val email: String
)

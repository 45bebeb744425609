package ch.coop.android.app.shoppinglist.common.model.generated.models

import json.JsonKey

data class AdminEmailChangeData(

    @JsonKey("userId")
    val userId: String,

    @JsonKey("email")
    val email: String
)

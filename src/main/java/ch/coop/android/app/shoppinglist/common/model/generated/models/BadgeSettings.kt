package ch.coop.android.app.shoppinglist.common.model.generated.models

import serialization.JsonName

data class BadgeSettings (

    @JsonName("enabled")
    val enabled: kotlin.Boolean,

    @JsonName("shoppingListSettings")
    val shoppingListSettings: kotlin.collections.Map<kotlin.String, kotlin.Boolean>

)

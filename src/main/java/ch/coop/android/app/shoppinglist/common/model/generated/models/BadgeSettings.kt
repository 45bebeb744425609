/*
 * Holds badge settings: one global enabled flag plus a map from string keys to booleans under
 * shoppingListSettings.
 */
package ch.coop.android.app.shoppinglist.common.model.generated.models

import com.google.gson.annotations.SerializedName as JsonName

data class BadgeSettings (

    @JsonName("enabled")
    val enabled: kotlin.Boolean,

    @JsonName("shoppingListSettings")
    val shoppingListSettings: kotlin.collections.Map<kotlin.String, kotlin.Boolean>

)

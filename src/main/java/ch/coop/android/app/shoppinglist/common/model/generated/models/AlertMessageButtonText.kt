/*
 * Gson model of button label text, one required string for each language key: en, de, it and fr.
 */
package ch.coop.android.app.shoppinglist.common.model.generated.models

import com.google.gson.annotations.SerializedName as JsonKey

data class AlertMessageButtonText(

    @JsonKey("en")
    val en: String,

    @JsonKey("de")
    val de: String,

    @JsonKey("it")
    val it: String,

    @JsonKey("fr")
    val fr: String
)

/*
 * Holds product keywords as one non-null string per language, en, de, it and fr, like the alert
 * text types.
 */
package ch.coop.android.app.shoppinglist.common.model.generated.models

import com.google.gson.annotations.SerializedName as JsonName

data class BasicProductDataKeywords (

    @JsonName("en")
    val en: kotlin.String,

    @JsonName("de")
    val de: kotlin.String,

    @JsonName("it")
    val `it`: kotlin.String,

    @JsonName("fr")
    val fr: kotlin.String

)

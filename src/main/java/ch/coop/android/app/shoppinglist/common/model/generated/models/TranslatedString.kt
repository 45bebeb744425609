/*
 * Holds one text in English, German, Italian and French, each read from JSON under its two-letter
 * language code.
 */
package ch.coop.android.app.shoppinglist.common.model.generated.models

import com.google.gson.annotations.SerializedName as FieldName

data class TranslatedString(
    @FieldName("en")
    val en: String,
    @FieldName("de")
    val de: String,
    @FieldName("it")
    val it: String,
    @FieldName("fr")
    val fr: String
)

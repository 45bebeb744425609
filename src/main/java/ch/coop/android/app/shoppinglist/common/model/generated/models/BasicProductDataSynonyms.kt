/*
 * Holds synonym text in four languages, one string each, read by Gson from the JSON keys en, de,
 * it and fr.
 */
package ch.coop.android.app.shoppinglist.common.model.generated.models

import com.google.gson.annotations.SerializedName as c_2

data class BasicProductDataSynonyms (
    @c_2("en")
    val en:kotlin.String,
    @c_2("de")
    val de:kotlin.String,
    @c_2("it")
    val it:kotlin.String,
    @c_2("fr")
    val fr:kotlin.String,
)

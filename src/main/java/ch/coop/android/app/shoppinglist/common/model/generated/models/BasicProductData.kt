/*
 * Describes one product: an id, three TranslatedString text fields, brand and image strings,
 * integer category and popularity values, and its source and type.
 */
package ch.coop.android.app.shoppinglist.common.model.generated.models

import com.google.gson.annotations.SerializedName as JsonName

data class BasicProductData (

    @JsonName("productId")
    val productId: kotlin.String,

    @JsonName("name")
    val `name`: TranslatedString,

    @JsonName("synonyms")
    val synonyms: TranslatedString,

    @JsonName("keywords")
    val keywords: TranslatedString,

    @JsonName("brands")
    val brands: kotlin.String,

    @JsonName("categoryId")
    val categoryId: kotlin.Int,

    @JsonName("imageName")
    val imageName: kotlin.String,

    @JsonName("popularityIndex")
    val popularityIndex: kotlin.Int,

    @JsonName("source")
    val source: ProductSource,

    @JsonName("type")
    val type: ProductType,

    @JsonName("coopProduct")
    val coopProduct: CoopProduct? = null

)

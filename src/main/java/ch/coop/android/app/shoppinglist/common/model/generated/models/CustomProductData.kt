/*
 * Holds a product's fields for Gson: an identifier, translated name, synonyms and keywords,
 * brands, a numeric category and popularity index, an image name, a source, a type and a user id.
 */
package ch.coop.android.app.shoppinglist.common.model.generated.models

import com.google.gson.annotations.SerializedName

/**
 * Only coopProduct has a default (null), so it is the only property a Kotlin caller can omit when
 * constructing.
 */
data class CustomProductData(
    @SerializedName("productId")
    val productId: String,
    @SerializedName("name")
    val name: TranslatedString,
    @SerializedName("synonyms")
    val synonyms: TranslatedString,
    @SerializedName("keywords")
    val keywords: TranslatedString,
    @SerializedName("brands")
    val brands: String,
    @SerializedName("categoryId")
    val categoryId: Int,
    @SerializedName("imageName")
    val imageName: String,
    @SerializedName("popularityIndex")
    val popularityIndex: Int,
    @SerializedName("source")
    val source: ProductSource,
    @SerializedName("type")
    val type: ProductType,
    @SerializedName("userId")
    val userId: String,
    @SerializedName("coopProduct")
    val coopProduct: CoopProduct? = null
)

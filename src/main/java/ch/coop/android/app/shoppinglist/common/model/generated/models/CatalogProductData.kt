/*
 * Describes one catalog product with a String id, translated name, synonyms and keywords, brands
 * as a single string, an Int categoryId of the same type as in CatalogCategoryData, image,
 * popularity, source and type.
 */
package ch.coop.android.app.shoppinglist.common.model.generated.models

import com.google.gson.annotations.SerializedName as c_2

data class CatalogProductData (
    @c_2("productId")
    val productId:kotlin.String,
    @c_2("name")
    val name:TranslatedString,
    @c_2("synonyms")
    val synonyms:TranslatedString,
    @c_2("keywords")
    val keywords:TranslatedString,
    @c_2("brands")
    val brands:kotlin.String,
    @c_2("categoryId")
    val categoryId:kotlin.Int,
    @c_2("imageName")
    val imageName:kotlin.String,
    @c_2("popularityIndex")
    val popularityIndex:kotlin.Int,
    @c_2("source")
    val source:ProductSource,
    @c_2("type")
    val type:ProductType,
    @c_2("coopProduct")
    val coopProduct:CoopProduct? = null,
)

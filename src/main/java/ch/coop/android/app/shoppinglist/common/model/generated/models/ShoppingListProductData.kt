/*
 * Holds one shopping-list product entry as an immutable value that Gson maps to and from JSON,
 * each key matching its property name. Name, synonyms and keywords carry per-language text through
 * TranslatedString, and the nested Status enum marks the entry active or inactive.
 */
package ch.coop.android.app.shoppinglist.common.model.generated.models

import com.google.firebase.firestore.PropertyName
import com.google.gson.annotations.SerializedName as FieldName
import java.util.Date

/**
 * Only status and the four trailing nullable fields have defaults, so code building an entry must
 * pass every other field, checked included.
 */
data class ShoppingListProductData(
    @FieldName("productId")
    val productId: String,
    @FieldName("name")
    val name: TranslatedString,
    @FieldName("synonyms")
    val synonyms: TranslatedString,
    @FieldName("keywords")
    val keywords: TranslatedString,
    @FieldName("brands")
    val brands: String,
    @FieldName("categoryId")
    val categoryId: Int,
    @FieldName("imageName")
    val imageName: String,
    @FieldName("popularityIndex")
    val popularityIndex: Int,
    @FieldName("source")
    val source: ProductSource,
    @FieldName("type")
    val type: ProductType,
    @FieldName("shoppingListId")
    val shoppingListId: String,
    @FieldName("status")
    val status: ShoppingListProductData.Status = Status.active,
    @FieldName("checked")
    val checked: Boolean,
    @FieldName("coopProduct")
    val coopProduct: CoopProduct? = null,
    @FieldName("description")
    val description: String? = null,
    @FieldName("lastCheckedAt")
    val lastCheckedAt: Date? = null,
    @FieldName("attachmentImage")
    val attachmentImage: String? = null
) {
    /**
     * Each constant is named identically for Firestore and Gson and in value, so both store it as
     * that lowercase string.
     */
    enum class Status(val value: String) {
        @PropertyName("active")
        @FieldName("active")
        active("active"),

        @PropertyName("inactive")
        @FieldName("inactive")
        inactive("inactive")
    }
}

/*
 * Lists the sources a product can come from, with one string per entry that serves Firestore field
 * mapping, Gson, toString and the encode and decode helpers.
 */
package ch.coop.android.app.shoppinglist.common.model.generated.models

import com.google.firebase.firestore.PropertyName
import com.google.gson.annotations.SerializedName as JsonName

@Suppress("EnumEntryName")
enum class ProductSource (
    val value: String
) {
    @PropertyName("generic-catalog")
    @JsonName("generic-catalog")
    genericMinusCatalog("generic-catalog"),

    @PropertyName("specific-catalog")
    @JsonName("specific-catalog")
    specificMinusCatalog("specific-catalog"),

    @PropertyName("user")
    @JsonName("user")
    user("user"),

    @PropertyName("recipe")
    @JsonName("recipe")
    recipe("recipe"),

    @PropertyName("ai-image-list")
    @JsonName("ai-image-list")
    aiMinusImageMinusList("ai-image-list"),

    @PropertyName("ai-image-products")
    @JsonName("ai-image-products")
    aiMinusImageMinusProducts("ai-image-products"),

    @PropertyName("ai-text")
    @JsonName("ai-text")
    aiMinusText("ai-text"),

    @PropertyName("unknown")
    @JsonName("unknown")
    unknown("unknown");

    /**
     * Returning value makes string templates give the wire string, which both encode and decode
     * rely on.
     */
    override fun toString(): String = value

    companion object {

        /**
         * Gives the wire string only for a ProductSource; any other input, null included, gives
         * null.
         */
        fun encode(data: Any?): String? = if (data is ProductSource) "$data" else null

        // Matches the entry itself or its serialized value, ignoring case
        fun decode(data: Any?): ProductSource? = data?.let {
            // For example, "AI-Text" lowercases to "ai-text" and matches aiMinusText, while a
            // string with no match gives null.
            val normalized = "$it".lowercase()
            values().firstOrNull { value ->
                it == value || normalized == "$value".lowercase()
            }
        }
    }
}

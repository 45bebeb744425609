/*
 * Two-value product category whose value string is shared by Gson, toString and the encode and
 * decode helpers.
 */
package ch.coop.android.app.shoppinglist.common.model.generated.models

import com.google.gson.annotations.SerializedName as JsonName

@Suppress("EnumEntryName")
enum class ProductType (
    val value: String
) {
    @JsonName("BASIC") BASIC("BASIC"),
    @JsonName("OTHER") OTHER("OTHER");

    override fun toString(): String = value

    companion object {

        /**
         * Returns the value string only when given a ProductType, otherwise null.
         */
        fun encode(data: Any?): String? = if (data is ProductType) "$data" else null

        // Matches the entry itself or its serialized value, ignoring case
        fun decode(data: Any?): ProductType? = data?.let {
            // Lowercasing both sides lets "basic" or "Basic" decode to BASIC, and unmatched input
            // gives null.
            val normalized = "$it".lowercase()
            values().firstOrNull { value ->
                it == value || normalized == "$value".lowercase()
            }
        }
    }
}

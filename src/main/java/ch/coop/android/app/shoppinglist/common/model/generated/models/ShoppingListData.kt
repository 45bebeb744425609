/*
 * Holds a shopping list's name and owner plus optional modification, participant and
 * unchecked-count fields.
 */
package ch.coop.android.app.shoppinglist.common.model.generated.models

import java.util.Date
import com.google.gson.annotations.SerializedName as JsonName

data class ShoppingListData (
    @JsonName("name")
    val name: String,

    @JsonName("owner")
    val owner: String,

    @JsonName("productLastModifiedAt")
    val productLastModifiedAt: Date? = null,

    @JsonName("productLastModifiedBy")
    val productLastModifiedBy: String? = null,

    @JsonName("participants")
    val participants: List<String>? = null,

    @JsonName("numberOfUncheckedProducts")
    val numberOfUncheckedProducts: Int? = null
)

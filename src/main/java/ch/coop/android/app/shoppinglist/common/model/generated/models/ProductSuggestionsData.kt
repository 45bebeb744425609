/*
 * Holds the suggestion list for one user id and one product id, each property bound to its JSON
 * key.
 */
package ch.coop.android.app.shoppinglist.common.model.generated.models

import com.google.gson.annotations.SerializedName as JsonName

data class ProductSuggestionsData (
    @JsonName("userId")
    val userId: String,

    @JsonName("productId")
    val productId: String,

    @JsonName("suggestions")
    val suggestions: List<Suggestion>
)

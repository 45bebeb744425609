/*
 * Gson-mapped record pairing a product code with an integer quantity and an image URL.
 */
package ch.coop.android.app.shoppinglist.common.model.generated.models

import com.google.gson.annotations.SerializedName

data class CoopProduct(
    @SerializedName("code")
    val code: String,
    @SerializedName("quantity")
    val quantity: Int,
    @SerializedName("imageUrl")
    val imageUrl: String
)

/*
 * Carries one usage event as a user id, a product id and an integer click index, mapped by Gson.
 */
package ch.coop.android.app.shoppinglist.common.model.generated.models

import com.google.gson.annotations.SerializedName as FieldName

data class UsageDataData(
    @FieldName("userId")
    val userId: String,
    @FieldName("productId")
    val productId: String,
    @FieldName("clickIndex")
    val clickIndex: Int
)

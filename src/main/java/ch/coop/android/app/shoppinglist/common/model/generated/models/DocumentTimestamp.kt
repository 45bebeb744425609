/*
 * Pairs an Int seconds count with an Int nanoseconds count under matching JSON keys.
 */
package ch.coop.android.app.shoppinglist.common.model.generated.models

import com.google.gson.annotations.SerializedName

data class DocumentTimestamp(
    @SerializedName("seconds")
    val seconds: Int,
    @SerializedName("nanoseconds")
    val nanoseconds: Int
)

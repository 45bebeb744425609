/*
 * Records a suggested text with how often it was used and when it last changed, under identical
 * JSON keys.
 */
package ch.coop.android.app.shoppinglist.common.model.generated.models

import com.google.gson.annotations.SerializedName as FieldName
import java.util.Date

data class Suggestion(
    @FieldName("lastModifiedAt")
    val lastModifiedAt: Date,
    @FieldName("text")
    val text: String,
    @FieldName("usageCounter")
    val usageCounter: Int
)

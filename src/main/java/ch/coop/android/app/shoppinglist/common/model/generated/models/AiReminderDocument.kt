/*
 * Gson model with two java.util.Date timestamps, expiresAt and lastModifiedAt, both typed
 * non-null.
 */
package ch.coop.android.app.shoppinglist.common.model.generated.models

import com.google.gson.annotations.SerializedName as JsonKey
import java.util.Date

data class AiReminderDocument(

    @JsonKey("expiresAt")
    val expiresAt: Date,

    @JsonKey("lastModifiedAt")
    val lastModifiedAt: Date
)

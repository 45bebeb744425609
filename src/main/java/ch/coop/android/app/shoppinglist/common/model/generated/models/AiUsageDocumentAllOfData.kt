/*
 * Payload of AiUsageDocument: request count, user id and expiry, each nullable with a null
 * default.
 */
package ch.coop.android.app.shoppinglist.common.model.generated.models

import com.google.gson.annotations.SerializedName as JsonKey
import java.util.Date

data class AiUsageDocumentAllOfData(

    @JsonKey("numberOfRequests")
    val numberOfRequests: Int? = null,

    @JsonKey("userId")
    val userId: String? = null,

    @JsonKey("expiresAt")
    val expiresAt: Date? = null
)

/*
 * Holds an optional list of AiUsageDocument entries under the JSON key dailyUsage.
 */
package ch.coop.android.app.shoppinglist.common.model.generated.models

import com.google.gson.annotations.SerializedName

data class DailyUsageMapping(
    @SerializedName("dailyUsage")
    val dailyUsage: List<AiUsageDocument>? = null
)

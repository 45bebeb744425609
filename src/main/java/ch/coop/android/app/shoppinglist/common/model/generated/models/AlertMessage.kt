/*
 * Gson model of an alert: title and text objects, a list of target platforms, a last-modified date
 * and an optional button, null when absent.
 */
package ch.coop.android.app.shoppinglist.common.model.generated.models

import com.google.gson.annotations.SerializedName as JsonKey
import java.util.Date

data class AlertMessage(

    @JsonKey("title")
    val title: AlertMessageTitle,

    @JsonKey("text")
    val text: AlertMessageText,

    @JsonKey("targetPlatforms")
    val targetPlatforms: List<AlertMessageTargetPlatformsInner>,

    @JsonKey("lastModified")
    val lastModified: Date,

    @JsonKey("button")
    val button: AlertMessageButton? = null
)

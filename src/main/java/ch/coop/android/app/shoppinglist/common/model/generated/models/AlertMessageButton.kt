/*
 * Gson model of an alert button: a deep-link string and its label text.
 */
package ch.coop.android.app.shoppinglist.common.model.generated.models

import com.google.gson.annotations.SerializedName as JsonKey

data class AlertMessageButton(

    @JsonKey("deepLink")
    val deepLink: String,

    @JsonKey("text")
    val text: AlertMessageButtonText
)

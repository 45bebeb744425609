/*
 * Pairs a deep-link string with translated button text for a news-alert overlay.
 */
package ch.coop.android.app.shoppinglist.common.model.generated.models

import com.google.gson.annotations.SerializedName

data class NewsAlertButton(

    @SerializedName("deepLink")
    val deepLink: String,

    @SerializedName("text")
    val text: TranslatedString
)

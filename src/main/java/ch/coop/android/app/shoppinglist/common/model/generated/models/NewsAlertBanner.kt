/*
 * Holds a news alert's banner as TranslatedString values: title, body text, the overlay button
 * label, and an optional external overlay link.
 */
package ch.coop.android.app.shoppinglist.common.model.generated.models

import com.google.gson.annotations.SerializedName

data class NewsAlertBanner(

    @SerializedName("title")
    val title: TranslatedString,

    @SerializedName("text")
    val text: TranslatedString,

    @SerializedName("overlayButtonText")
    val overlayButtonText: TranslatedString,

    @SerializedName("externalOverlayLink")
    val externalOverlayLink: TranslatedString? = null
)

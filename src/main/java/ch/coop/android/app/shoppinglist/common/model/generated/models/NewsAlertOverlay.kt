/*
 * Holds a news alert's overlay as a translated title, text and image URL, plus an optional button
 * that stays null when absent.
 */
package ch.coop.android.app.shoppinglist.common.model.generated.models

import com.google.gson.annotations.SerializedName

data class NewsAlertOverlay(

    @SerializedName("title")
    val title: TranslatedString,

    @SerializedName("text")
    val text: TranslatedString,

    @SerializedName("imageUrl")
    val imageUrl: TranslatedString,

    @SerializedName("button")
    val button: NewsAlertButton? = null
)

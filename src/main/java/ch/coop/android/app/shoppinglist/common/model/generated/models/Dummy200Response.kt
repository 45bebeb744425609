/*
 * Maps a JSON response with one optional success flag, null when absent.
 */
package ch.coop.android.app.shoppinglist.common.model.generated.models

import com.google.gson.annotations.SerializedName

data class Dummy200Response(

    @SerializedName("success")
    val success: Boolean? = null
)

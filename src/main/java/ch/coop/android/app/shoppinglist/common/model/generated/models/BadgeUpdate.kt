/*
 * Pairs document activity and origin metadata with a BadgeUpdateData payload stored under the JSON
 * key data.
 */
package ch.coop.android.app.shoppinglist.common.model.generated.models

import com.google.gson.annotations.SerializedName as JsonName

data class BadgeUpdate (

    @JsonName("activity")
    val activity: DocumentActivity,

    @JsonName("origin")
    val origin: DocumentOrigin,

    @JsonName("data")
    val `data`: BadgeUpdateData

)

/*
 * Holds only the activity and origin metadata, the same pair that BadgeUpdate carries alongside
 * its data.
 */
package ch.coop.android.app.shoppinglist.common.model.generated.models

import com.google.gson.annotations.SerializedName as JsonName

data class BasicDocument (

    @JsonName("activity")
    val activity: DocumentActivity,

    @JsonName("origin")
    val origin: DocumentOrigin

)

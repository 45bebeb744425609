package ch.coop.android.app.shoppinglist.common.model.generated.models

import serialization.JsonName

data class BadgeUpdate (

    @JsonName("activity")
    val activity: DocumentActivity,

    @JsonName("origin")
    val origin: DocumentOrigin,

    @JsonName("data")
    val `data`: BadgeUpdateData

)

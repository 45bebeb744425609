package ch.coop.android.app.shoppinglist.common.model.generated.models

import serialization.JsonName

data class BasicDocument (

    @JsonName("activity")
    val activity: DocumentActivity,

    @JsonName("origin")
    val origin: DocumentOrigin

)

package ch.coop.android.app.shoppinglist.common.model.generated.models

import json.JsonKey

data class AiUsageDocument(

    @JsonKey("activity")
    val activity: DocumentActivity,

    @JsonKey("origin")
    val origin: DocumentOrigin,

    @JsonKey("data")
    val data: AiUsageDocumentAllOfData
)

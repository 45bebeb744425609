package ch.coop.android.app.shoppinglist.common.model.generated.models

import com.google.gson.annotations.SerializedName as FieldName

/**
 * Model Object for UserAlertMappings
 */
data class UserAlertMapping(
    @FieldName("activity")
    val activity: DocumentActivity,

    @FieldName("origin")
    val origin: DocumentOrigin,

    @FieldName("data")
    val data: UserAlertMappingData
)

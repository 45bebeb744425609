/*
 * Pairs a UserData payload with the same activity and origin envelope that UsageData and
 * UserActivity also use.
 */
package ch.coop.android.app.shoppinglist.common.model.generated.models

import com.google.gson.annotations.SerializedName as FieldName

data class User(
    @FieldName("activity")
    val activity: DocumentActivity,
    @FieldName("origin")
    val origin: DocumentOrigin,
    @FieldName("data")
    val data: UserData
)

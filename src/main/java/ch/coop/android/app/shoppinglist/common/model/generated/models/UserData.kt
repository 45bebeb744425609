/*
 * Bundles a user's ID, required personal data and settings, which default to null, under Gson
 * field names.
 */
package ch.coop.android.app.shoppinglist.common.model.generated.models

import com.google.gson.annotations.SerializedName as FieldName

data class UserData(
    @FieldName("userId")
    val userId: String,

    @FieldName("personalData")
    val personalData: UserPersonalData,

    @FieldName("settings")
    val settings: UserSettings? = null
)

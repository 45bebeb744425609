/*
 * Holds a user's name parts and display name, plus an optional integer title and photo URL that
 * default to null.
 */
package ch.coop.android.app.shoppinglist.common.model.generated.models

import com.google.gson.annotations.SerializedName as FieldName

data class UserPersonalData(
    @FieldName("firstName")
    val firstName: String,

    @FieldName("lastName")
    val lastName: String,

    @FieldName("displayName")
    val displayName: String,

    @FieldName("title")
    val title: Int? = null,

    @FieldName("photoURL")
    val photoURL: String? = null
)

/*
 * Groups required generic settings with badge settings, which default to null when omitted.
 */
package ch.coop.android.app.shoppinglist.common.model.generated.models

import com.google.gson.annotations.SerializedName as FieldName

data class UserSettings(
    @FieldName("generic")
    val generic: GenericSettings,

    @FieldName("badge")
    val badge: BadgeSettings? = null
)

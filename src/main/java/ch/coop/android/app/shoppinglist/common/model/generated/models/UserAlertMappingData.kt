package ch.coop.android.app.shoppinglist.common.model.generated.models

import com.google.gson.annotations.SerializedName as FieldName

import java.util.Date

/**
 * Alerts that have been accessed, keyed by alert ID, with the access date.
 */
data class UserAlertMappingData(
    @FieldName("alertsAccessed")
    val alertsAccessed: Map<String, Date>
)

package ch.coop.android.app.shoppinglist.services.cache.room.model

/**
 * This model is used to cache the app badge settings
 * @param enabled Indicates if the app badge is enabled or not
 * @param listIds A map with the list ids and the corresponding consider for badge count
 */
data class AppBadgeSettingsModel(
    val enabled: Boolean,
    val listIds: Map<String, Boolean>,
)

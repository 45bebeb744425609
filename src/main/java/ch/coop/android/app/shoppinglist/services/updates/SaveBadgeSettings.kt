/*
 * Hands the given badge settings to the local database's badge settings DAO in a single save call.
 */
package ch.coop.android.app.shoppinglist.services.updates

import ch.coop.android.app.shoppinglist.services.cache.room.model.ListBadgeSettingsModel

internal suspend fun saveBadgeSettings(
    impl: UpdatesObserverServiceImpl,
    badgeSettings: List<ListBadgeSettingsModel>
) {
    impl.localDatabase.badgeSettingsDao().save(badgeSettings)
}

/*
 * Stores the per-list badge settings. getAll emits the current rows, and emits again whenever the
 * table changes.
 */
package ch.coop.android.app.shoppinglist.services.cache.room.dao

import ch.coop.android.app.shoppinglist.services.cache.room.model.ListBadgeSettingsModel
import kotlinx.coroutines.flow.Flow

interface ListBadgeSettingsDao {
    fun getAll(): Flow<List<ListBadgeSettingsModel>>

    /** Inserts or replaces the settings. */
    suspend fun save(settings: List<ListBadgeSettingsModel>)
}

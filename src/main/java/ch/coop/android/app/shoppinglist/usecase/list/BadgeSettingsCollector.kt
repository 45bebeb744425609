package ch.coop.android.app.shoppinglist.usecase.list

import ch.coop.android.app.shoppinglist.common.result.ApiResult
import ch.coop.android.app.shoppinglist.services.cache.room.model.ListBadgeSettingsModel
import kotlinx.coroutines.flow.FlowCollector

/**
 * Turns a plain settings flow into a flow of ApiResult values, one success per emitted list.
 */
internal class BadgeSettingsCollector(
    private val collector: FlowCollector<ApiResult<List<ListBadgeSettingsModel>>>,
) : FlowCollector<List<ListBadgeSettingsModel>> {

    override suspend fun emit(value: List<ListBadgeSettingsModel>) = emitBadgeSettings(value)

    /**
     * Every list is wrapped, empty included; unlike ListsCollector, nothing here takes an error
     * path.
     */
    suspend fun emitBadgeSettings(list: List<ListBadgeSettingsModel>) {
        run {
            // Empty too: with no settings stored yet every list counts, and the badge screen still shows them
            collector.emit(ApiResult.Companion.success(list))
        }
    }
}

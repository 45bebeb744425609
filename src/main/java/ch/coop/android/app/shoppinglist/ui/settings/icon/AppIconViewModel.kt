/*
 * Joins the shopping lists with their stored badge settings and publishes, for each list, whether
 * it counts toward the app icon badge. startListeningForBadgeSettingsUpdates launches a collector
 * in viewModelScope, and replaceJob then cancels any earlier collector. settings stays null until
 * the first successful combined result, and failed results leave the last published value in
 * place.
 */
package ch.coop.android.app.shoppinglist.ui.settings.icon

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import ch.coop.android.app.shoppinglist.common.result.ApiResult
import ch.coop.android.app.shoppinglist.ui.settings.icon.model.ListSettingsModel
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.launch
import ch.coop.android.app.shoppinglist.common.log.Loggable
import ch.coop.android.app.shoppinglist.usecase.list.ShoppingListUseCase

class AppIconViewModel(
    private val shoppingListUseCase: ShoppingListUseCase
) : ViewModel(), Loggable {

    /**
     * Holds the collector from the latest start call; only replaceJob assigns it.
     */
    private var job: Job? = null
    private val mutableSettings: MutableStateFlow<List<ListSettingsModel>?> = MutableStateFlow(null)

    val settings: StateFlow<List<ListSettingsModel>?> = mutableSettings.asStateFlow()

    /**
     * Cancels the earlier collector so that repeated start calls leave just the newest one
     * updating mutableSettings.
     */
    private fun replaceJob(newJob: Job) {
        if (job?.isActive == true) {
            job?.cancel()
        }
        job = newJob
    }

    fun startListeningForBadgeSettingsUpdates() {
        val newJob = viewModelScope.launch {
            val listsFlow = shoppingListUseCase.lists(viewModelScope)
            val listSettingsFlow = shoppingListUseCase.badgeSettings(viewModelScope)
            // combine emits once both flows have produced a value, and again whenever either one
            // emits. Example: lists A and B with a single stored setting, for B, set to false map
            // to A true and B false.
            val combined = listsFlow.combine(listSettingsFlow) { listsResult, listSettingsResult ->
                if (listsResult.isSuccess && listSettingsResult.isSuccess) {
                    ApiResult.success(
                        data = listsResult.data?.data?.map { list ->
                            ListSettingsModel(
                                list = list,
                                // Lists without stored settings count toward the badge
                                badgeSettingsEnabled = listSettingsResult.data!!.find { listSettings ->
                                    listSettings.listId == list.id
                                }?.considerForBadgeCount ?: true
                            )
                        } ?: listOf()
                    )
                } else {
                    // The error is taken from the lists result only.
                    ApiResult.error(listsResult.error)
                }
            }
            // If the lists result has no data, the ?: fallback above has already turned it into an
            // empty list, so a success here still publishes.
            combined.collect { result: ApiResult<List<ListSettingsModel>> ->
                if (result.isSuccess && result.data != null) {
                    mutableSettings.value = result.data
                }
            }
        }
        replaceJob(newJob)
    }
}

/*
 * Bridges a flow of list items to a downstream collector of ApiResult<ListsModel>. Empty batches
 * never reach that collector; they go to the use case's error method with an
 * IllegalStateException.
 */
package ch.coop.android.app.shoppinglist.usecase.list

import ch.coop.android.app.shoppinglist.common.result.ApiResult
import ch.coop.android.app.shoppinglist.services.lists.model.ListsModel
import ch.coop.android.app.shoppinglist.services.lists.model.SingleListItem
import kotlinx.coroutines.flow.FlowCollector

/**
 * Collects list of items.
 * Checks if list is not empty and emits success result.
 */
internal class ListsCollector(
    private val collector: FlowCollector<ApiResult<ListsModel>>,
    private val impl: ShoppingListUseCaseImpl,
) : FlowCollector<List<SingleListItem>> {

    override suspend fun emit(value: List<SingleListItem>) = emitLists(value)

    suspend fun emitLists(list: List<SingleListItem>) {
        if (list.isNotEmpty()) {
            // toMutableList builds a new mutable list, so ListsModel does not hold the incoming
            // read-only list.
            collector.emit(ApiResult.Companion.success(ListsModel(list.toMutableList())))
        } else {
            // Nothing is emitted for this batch, so the downstream collector sees no value for it.
            impl.error("Empty list", IllegalStateException("Empty list"))
        }
    }
}

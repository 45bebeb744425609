/*
 * Deletes or leaves one list through the view model's use case and forwards the outcome to a
 * ResultCallback. The callback is created and passed to onResult before the use case call, so the
 * caller can attach its handlers first. Success sends the result's data and failure sends its
 * error.
 */
package ch.coop.android.app.shoppinglist.ui.list

import androidx.lifecycle.viewModelScope
import ch.coop.android.app.shoppinglist.common.result.ResultCallback
import ch.coop.android.app.shoppinglist.services.lists.model.SingleListItem
import kotlinx.coroutines.CoroutineScope
import ch.coop.android.app.shoppinglist.common.log.AppLogger

/**
 * Deletes or leaves the given list and forwards the outcome to the handed out callback.
 */
internal class ShoppingListsViewModelDeleteOrLeaveListClosure(
    private val onResult: (ResultCallback<String>) -> Unit,
    private val model: ShoppingListsViewModel,
    private val item: SingleListItem,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val resultHandler = ResultCallback.create<String>()
        onResult(resultHandler)
        val result = model.shoppingListUseCase.deleteOrLeaveList(item, model.viewModelScope)
        // On a null result no callback method is called, so the handed-out callback gets neither
        // success nor error.
        if (result != null) {
            try {
                if (result.isSuccess) {
                    resultHandler.onSuccess(result.data())
                } else {
                    resultHandler.onError(result.error())
                }
            } catch (e: Throwable) {
                AppLogger.error("Failed to execute block.", e)
            }
        }
    }
}

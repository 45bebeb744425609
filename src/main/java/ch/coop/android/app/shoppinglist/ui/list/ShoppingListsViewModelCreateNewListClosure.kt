package ch.coop.android.app.shoppinglist.ui.list

import androidx.lifecycle.viewModelScope
import ch.coop.android.app.shoppinglist.common.result.ResultCallback
import kotlinx.coroutines.CoroutineScope

/**
 * Creates a new list with the given name and reports the new list id to the handed out callback.
 */
internal class ShoppingListsViewModelCreateNewListClosure(
    private val onResult: (ResultCallback<String>) -> Unit,
    private val model: ShoppingListsViewModel,
    private val name: String,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val resultHandler = ResultCallback.create<String>()
        // The callback is handed out before the use case runs, so the caller can attach its
        // handlers before the outcome is delivered.
        onResult(resultHandler)
        val result = model.shoppingListUseCase.createNew(name, model.viewModelScope)
        val id = result.data()

        // A success carrying a null or blank id is reported as a failure.
        if (result.isSuccess && !id.isNullOrBlank()) {
            resultHandler.onSuccess(id)
        } else {
            resultHandler.onFailure(result.error())
        }
    }
}

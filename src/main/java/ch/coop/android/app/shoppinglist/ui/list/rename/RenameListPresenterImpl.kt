/*
 * Validates list names and renames lists by delegating to ShoppingListUseCase. Validation runs
 * synchronously, and renaming launches a coroutine in the injected scope.
 */
package ch.coop.android.app.shoppinglist.ui.list.rename

import androidx.lifecycle.Lifecycle
import ch.coop.android.app.shoppinglist.common.result.ApiResult
import ch.coop.android.app.shoppinglist.usecase.list.ShoppingListUseCase
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking

internal class RenameListPresenterImpl(
    uiScope: CoroutineScope,
    private val shoppingListUseCase: ShoppingListUseCase
) : RenameListPresenter {

    override var lifecycle: Lifecycle? = null
    override var scope: CoroutineScope = uiScope

    /**
     * runBlocking blocks the calling thread until validateName returns, so callers get a plain
     * result.
     */
    override fun isListNameValid(newName: String): ApiResult<Boolean>? = runBlocking {
        shoppingListUseCase.validateName(newName)
    }

    override fun renameListWithId(id: String, name: String) {
        // Rechecks the name; only a success holding true launches the rename, and anything else
        // does nothing.
        isListNameValid(name)?.let { result ->
            if (result.isSuccess && result.value == true) {
                scope.launch {
                    shoppingListUseCase.renameListWithId(id, name, scope)
                }
            }
        }
    }
}

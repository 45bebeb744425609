package ch.coop.android.app.shoppinglist.ui.list

import java.util.concurrent.atomic.AtomicReference
import kotlinx.coroutines.CoroutineScope

/**
 * Reads the currently selected list id into the given reference.
 */
internal class ShoppingListsViewModelGetSelectedIdClosure(
    private val selectedId: AtomicReference<String?>,
    private val model: ShoppingListsViewModel,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // invoke returns Unit, so the id leaves this block only through the reference. A null id
        // is stored as given.
        selectedId.set(model.shoppingListUseCase.selectedListId())
    }
}

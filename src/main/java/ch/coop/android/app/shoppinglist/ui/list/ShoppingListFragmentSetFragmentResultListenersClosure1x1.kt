/*
 * Waits 500 ms, then selects the captured list in the fragment's shopping lists view model.
 * Nothing happens if the id or the view model is null.
 */
package ch.coop.android.app.shoppinglist.ui.list

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

internal class ShoppingListFragmentSetFragmentResultListenersClosure1x1(
    private val listId: String?,
    private val fragment: ShoppingListFragment,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        delay(500)
        if (listId != null) {
            fragment.shoppingListsViewModel?.selectList(listId)
        }
    }
}

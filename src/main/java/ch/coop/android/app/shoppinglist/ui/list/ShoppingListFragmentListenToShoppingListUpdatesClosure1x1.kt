/*
 * Collects shopping list update models from the fragment's view model and hands each one, null
 * included, to handleShoppingListUpdate.
 */
package ch.coop.android.app.shoppinglist.ui.list

import kotlinx.coroutines.flow.collectLatest

/**
 * Collects [UpdateListUiModel] from [ShoppingListsViewModel.updateListState] Flow.
 */
internal class ShoppingListFragmentListenToShoppingListUpdatesClosure1x1(
    private val fragment: ShoppingListFragment
) : suspend () -> Unit {
    override suspend fun invoke() {
        // Returns at once without a view model or state; collectLatest cancels a running handler
        // when a newer model arrives.
        fragment.shoppingListsViewModelOf()?.updateListState?.collectLatest { model ->
            model.handleShoppingListUpdate(fragment = fragment)
        }
    }
}

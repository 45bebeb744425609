/*
 * Suspends until the fragment's preferences manager view type flow emits once, returns that value
 * and stops collecting. If the flow completes without emitting, first() throws
 * NoSuchElementException.
 */
package ch.coop.android.app.shoppinglist.ui.list

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.first

/**
 * Reads the first emitted view type ordinal.
 */
internal class ShoppingListFragmentSetFragmentResultListenersViewTypeOrdinalClosure4x1(
    private val fragment: ShoppingListFragment,
) : suspend (CoroutineScope) -> Int {
    override suspend fun invoke(scope: CoroutineScope): Int {
        return fragment.preferencesManager.getViewType()
            .first()
    }
}

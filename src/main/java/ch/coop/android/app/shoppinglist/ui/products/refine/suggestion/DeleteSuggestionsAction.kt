/*
 * Wraps a plain callback as a suspend function of a CoroutineScope, ignoring the scope.
 */
package ch.coop.android.app.shoppinglist.ui.products.refine.suggestion

import kotlinx.coroutines.CoroutineScope

internal class DeleteSuggestionsAction(private val action: () -> Unit) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        action()
    }
}

/*
 * Suspend block that starts observing badge settings in the scope it was built with, not the scope
 * it is invoked in.
 */
package ch.coop.android.app.shoppinglist.services.updates

import kotlinx.coroutines.CoroutineScope

internal class UpdatesObserverServiceImplObserveShoppingListsAndProductsClosure2x1x1x1x2x1(
    private val impl: UpdatesObserverServiceImpl,
    private val scope: CoroutineScope
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(coroutineScope: CoroutineScope) {
        impl.observeBadgeSettings(scope)
    }
}

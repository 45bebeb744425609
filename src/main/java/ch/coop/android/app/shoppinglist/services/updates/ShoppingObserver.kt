package ch.coop.android.app.shoppinglist.services.updates

import ch.coop.android.app.shoppinglist.common.log.Loggable
import kotlinx.coroutines.CoroutineScope

/**
 * Both methods take the caller's scope instead of owning one.
 */
interface ShoppingObserver: Loggable {
    suspend fun observeUserData(coroutineScope: CoroutineScope)
    suspend fun observeLists(coroutineScope: CoroutineScope)
}

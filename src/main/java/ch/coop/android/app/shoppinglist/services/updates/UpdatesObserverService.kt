package ch.coop.android.app.shoppinglist.services.updates

import ch.coop.android.app.shoppinglist.common.log.Loggable
import kotlinx.coroutines.CoroutineScope

/**
 * Observation work runs in whichever scope the caller passes.
 */
interface UpdatesObserverService: Loggable {
    suspend fun startObserving(coroutineScope: CoroutineScope)
    suspend fun stopObserving(coroutineScope: CoroutineScope)
}

/*
 * Follows the same flow as the own-list handler, but for lists the user does not own: the stale
 * check uses key false, the persisting job gets owned = false, and badge settings are observed on
 * IO.
 */
package ch.coop.android.app.shoppinglist.services.updates

import com.google.firebase.firestore.QuerySnapshot
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

internal class UpdatesObserverServiceImplObserveShoppingListsAndProductsClosure2x1x2x1(
    private val impl: UpdatesObserverServiceImpl,
    private val snapshot: QuerySnapshot?,
    private val scope: CoroutineScope
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(coroutineScope: CoroutineScope) {
        impl.debug("${Thread.currentThread().name} Updates on not owned lists received")
        // a newer snapshot was heard meanwhile: it brings the lists
        if (snapshot != null && impl.latestListsSnapshot[false] !== snapshot) return
        // The identity check above means only the snapshot most recently stored under false gets
        // here, or a null one.
        val parsed = snapshot?.let { impl.parseShoppingLists(it, false) }
        // Persist the received lists in the local cache
        scope.launch(
            Dispatchers.IO,
            block = UpdatesObserverServiceImplObserveShoppingListsAndProductsClosure2x1x1x1x1(parsed, impl, owned = false, snapshot = snapshot)
        )
        // This job, like the persisting job, starts even when the snapshot is null.
        scope.launch(Dispatchers.IO) { impl.observeBadgeSettings(scope) }
        // Per-list observation starts without waiting for either IO job.
        parsed?.forEach { sl ->
            impl.observeProductsForListIfNeeded(sl, scope)
            impl.observeParticipantDataIfNeeded(sl, scope)
        }
    }
}

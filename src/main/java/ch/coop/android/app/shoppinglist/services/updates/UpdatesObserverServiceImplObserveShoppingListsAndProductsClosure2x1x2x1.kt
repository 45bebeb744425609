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
        val parsed = snapshot?.let { impl.dispatchParseShoppingLists(it, false) }
        // Persist the received lists in the local cache
        scope.launch(Dispatchers.IO) {
            parsed?.let { impl.localDatabase.shoppingListsDao().saveLists(it) }
        }
        parsed?.forEach { sl ->
            scope.launch(Dispatchers.IO) { impl.dispatchObserveBadgeSettings(scope) }
            impl.dispatchObserveProductsForListIfNeeded(sl, scope)
            impl.dispatchObserveParticipantDataIfNeeded(sl, scope)
        }
    }
}

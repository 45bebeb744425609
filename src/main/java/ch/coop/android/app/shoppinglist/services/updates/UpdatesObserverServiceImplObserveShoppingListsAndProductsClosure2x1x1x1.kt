package ch.coop.android.app.shoppinglist.services.updates

import com.google.firebase.firestore.QuerySnapshot
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

internal class UpdatesObserverServiceImplObserveShoppingListsAndProductsClosure2x1x1x1(
    private val impl: UpdatesObserverServiceImpl,
    private val snapshot: QuerySnapshot?,
    private val scope: CoroutineScope
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(coroutineScope: CoroutineScope) {
        impl.debug("${Thread.currentThread().name} Updates on own lists received")
        val parsed = snapshot?.let { impl.dispatchParseShoppingLists(it, true) }
        scope.launch(
            Dispatchers.IO,
            block = UpdatesObserverServiceImplObserveShoppingListsAndProductsClosure2x1x1x1x1(parsed, impl)
        )
        parsed?.forEach { sl ->
            scope.launch(
                Dispatchers.IO,
                block = UpdatesObserverServiceImplObserveShoppingListsAndProductsClosure2x1x1x1x2x1(impl, scope)
            )
            impl.dispatchObserveProductsForListIfNeeded(sl, scope)
            impl.dispatchObserveParticipantDataIfNeeded(sl, scope)
        }
    }
}

package ch.coop.android.app.shoppinglist.services.updates

import ch.coop.android.app.shoppinglist.services.lists.model.SingleListItem
import com.google.firebase.firestore.QuerySnapshot
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.flow.first

// Makes Room's owned (or shared) lists the received ones: lists no longer received go with their products.
internal class UpdatesObserverServiceImplObserveShoppingListsAndProductsClosure2x1x1x1x1(
    private val lists: List<SingleListItem>?,
    private val impl: UpdatesObserverServiceImpl,
    private val owned: Boolean = true,
    private val snapshot: QuerySnapshot? = null,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(coroutineScope: CoroutineScope) {
        lists ?: return
        impl.listsCacheLock.withLock { cache(lists) }
    }

    private suspend fun cache(lists: List<SingleListItem>) {
        // the snapshots reach here in any order: only the last one heard is cached
        if (snapshot != null && impl.latestListsSnapshot[owned] !== snapshot) return
        val listsDao = impl.localDatabase.shoppingListsDao()
        val receivedIds = lists.map { it.id }.toSet()
        listsDao.getAll().first()
            .filter { it.owned == owned && it.id !in receivedIds }
            .forEach { gone ->
                impl.debug("List ${gone.id} is gone, removing it from the cache")
                impl.stopObservingProductsForList(gone.id)
                impl.localDatabase.productsDao().delete(gone.id)
                listsDao.delete(gone.id)
            }
        listsDao.saveLists(lists)
    }
}

package ch.coop.android.app.shoppinglist.usecase.updates

import ch.coop.android.app.shoppinglist.common.log.Loggable
import ch.coop.android.app.shoppinglist.services.updates.ShoppingObserver
import ch.coop.android.app.shoppinglist.services.updates.UpdatesObserverService
import ch.coop.android.app.shoppinglist.usecase.search.SearchUseCase
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

internal class RoomCachingUseCaseImpl(
    private val updatesObserver: UpdatesObserverService,
    private val shoppingObserver: ShoppingObserver,
    private val searchUseCase: SearchUseCase,
) : RoomCachingUseCase, Loggable {

    // the search's caches follow the catalog while this job runs
    private var searchCacheJob: Job? = null

    override suspend fun observeUserData(scope: CoroutineScope) = shoppingObserver.observeUserData(scope)

    override suspend fun observeLists(scope: CoroutineScope) = shoppingObserver.observeLists(scope)

    override suspend fun cacheCategories(scope: CoroutineScope) {
        if (searchCacheJob?.isActive != true) loadSearchCache(scope)
    }

    override suspend fun refreshCache(scope: CoroutineScope) {
        debug("Refreshing the cache")
        updatesObserver.stopObserving(scope)
        updatesObserver.startObserving(scope)
        loadSearchCache(scope)
    }

    override suspend fun updateCache(scope: CoroutineScope) = refreshCache(scope)

    private fun loadSearchCache(scope: CoroutineScope) {
        searchCacheJob?.cancel()
        searchCacheJob = scope.launch { searchUseCase.loadFrequent() }
    }
}

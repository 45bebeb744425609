/*
 * Fills Room with the bundled catalog and categories on first start and keeps the search caches
 * following them. cacheCategories seeds Room from the assets when the tables are empty and starts
 * the search-cache job unless one is already active. refreshCache restarts the updates observer
 * and always replaces that job. searchCacheJob is the shared state: loadSearchCache cancels any
 * previous job before launching loadFrequent, so this object keeps at most one such job.
 */
package ch.coop.android.app.shoppinglist.usecase.updates

import ch.coop.android.app.shoppinglist.common.log.Loggable
import ch.coop.android.app.shoppinglist.services.updates.ShoppingObserver
import ch.coop.android.app.shoppinglist.services.updates.UpdatesObserverService
import ch.coop.android.app.shoppinglist.usecase.search.SearchUseCase
import android.content.Context
import ch.coop.android.app.shoppinglist.common.data.model.catalog.ApiCatalog
import ch.coop.android.app.shoppinglist.common.data.model.category.ApiCategories
import ch.coop.android.app.shoppinglist.common.extensions.readAssetAsString
import ch.coop.android.app.shoppinglist.common.extensions.toProductModels
import ch.coop.android.app.shoppinglist.services.cache.room.LocalDatabase
import ch.coop.android.app.shoppinglist.services.category.model.CategoryModel
import ch.coop.android.app.shoppinglist.services.common.model.toTextModel
import com.google.gson.Gson
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

internal class RoomCachingUseCaseImpl(
    private val updatesObserver: UpdatesObserverService,
    private val shoppingObserver: ShoppingObserver,
    private val searchUseCase: SearchUseCase,
    private val context: Context,
    private val localDatabase: LocalDatabase,
    private val gson: Gson,
) : RoomCachingUseCase, Loggable {

    // the search's caches follow the catalog while this job runs
    private var searchCacheJob: Job? = null

    /**
     * Both observe calls are passed straight to the shopping observer.
     */
    override suspend fun observeUserData(scope: CoroutineScope) = shoppingObserver.observeUserData(scope)

    override suspend fun observeLists(scope: CoroutineScope) = shoppingObserver.observeLists(scope)

    override suspend fun cacheCategories(scope: CoroutineScope) {
        loadCatalog()
        // isActive != true also covers a null job, so the first call always starts one.
        if (searchCacheJob?.isActive != true) loadSearchCache(scope)
    }

    override suspend fun refreshCache(scope: CoroutineScope) {
        debug("Refreshing the cache")
        // Stop comes before start, so the observation is restarted on the given scope rather than
        // added a second time.
        updatesObserver.stopObserving(scope)
        updatesObserver.startObserving(scope)
        loadSearchCache(scope)
    }

    /**
     * An update is handled exactly like a refresh.
     */
    override suspend fun updateCache(scope: CoroutineScope) = refreshCache(scope)

    /** The app's catalog and categories (assets `catalog/`), cached in Room on the first start. */
    private suspend fun loadCatalog() {
        // Each table is checked on its own. A Room that already holds categories but no products
        // therefore loads only the products.
        if (localDatabase.getCategoriesDao().getCategoryIds().isEmpty()) {
            val categories = gson.fromJson(readAssetAsString(context, "catalog/categories.json"), ApiCategories::class.java)
            localDatabase.getCategoriesDao().insertAll(categories.categoryList.map {
                CategoryModel(it.categoryId, it.name.toTextModel(), it.popularityIndex, imageName = it.imageName)
            })
        }
        // first() takes one current value of the products flow instead of keeping it open.
        if (localDatabase.getCatalogAndCustomProductsDao().observeAllProducts().first().isEmpty()) {
            val catalog = gson.fromJson(readAssetAsString(context, "catalog/products.json"), ApiCatalog::class.java)
            localDatabase.getCatalogAndCustomProductsDao().replaceAll(catalog.productList.toProductModels())
        }
    }

    private fun loadSearchCache(scope: CoroutineScope) {
        // loadFrequent runs until cancelled, so the old job is cancelled before the new one is
        // launched.
        searchCacheJob?.cancel()
        searchCacheJob = scope.launch { searchUseCase.loadFrequent() }
    }
}

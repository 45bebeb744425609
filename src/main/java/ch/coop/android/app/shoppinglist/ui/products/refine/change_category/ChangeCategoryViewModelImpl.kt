/*
 * A view model saves a product's new category on the IO dispatcher. It updates the products DAO,
 * then the catalog and custom products DAO, and then calls the backend. Any failure is logged and
 * not rethrown.
 */
package ch.coop.android.app.shoppinglist.ui.products.refine.change_category

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import ch.coop.android.app.shoppinglist.common.log.AppLogger
import ch.coop.android.app.shoppinglist.services.cache.room.LocalDatabase
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import ch.coop.android.app.shoppinglist.services.product.ProductsService

class ChangeCategoryViewModelImpl(
    private val database: LocalDatabase,
    private val productsService: ProductsService,
) : ViewModel() {

    /**
     * Change category of product in local database and sync it with backend
     */
    fun changeCategoryForProduct(productId: String, listId: String, categoryId: Int) {
        // The work belongs to viewModelScope, so it is cancelled if this view model is cleared.
        viewModelScope.launch(Dispatchers.IO) {
            // The steps run in order, and the first exception skips the rest; if a DAO update
            // throws, the backend is not called.
            runCatching {
                database.productsDao.updateCategoryId(productId, categoryId.toLong())
                database.catalogAndCustomProductsDao.updateCategoryId(productId, categoryId.toLong())
                productsService.updateCategory(productId, listId, categoryId)
            }.onFailure { AppLogger.error("Failed to execute block.", it) }
        }
    }
}

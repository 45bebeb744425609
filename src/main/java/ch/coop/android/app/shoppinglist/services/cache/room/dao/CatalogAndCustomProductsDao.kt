package ch.coop.android.app.shoppinglist.services.cache.room.dao

import ch.coop.android.app.shoppinglist.services.product.model.ProductModel
import kotlinx.coroutines.flow.Flow

interface CatalogAndCustomProductsDao {
    fun updateCategoryId(productId: String, newCategoryId: Long)

    suspend fun getProductsByCategoryId(categoryId: Long): List<ProductModel>

    fun observeAllProducts(): Flow<List<ProductModel>>

    /** Adds a product unless one with its productId is cached already. */
    suspend fun insert(item: ProductModel)

    /** Replaces the cached products (run in a transaction by the impl). */
    suspend fun upsertAll(products: List<ProductModel>) {
        deleteAll()
        replaceAll(products)
    }

    suspend fun updateClickIndex(productId: String, clickIndex: Int)

    suspend fun deleteAll()

    suspend fun replaceAll(products: List<ProductModel>)
}

package ch.coop.android.app.shoppinglist.services.cache.room.dao

import ch.coop.android.app.shoppinglist.common.model.generated.models.ShoppingListProductData
import ch.coop.android.app.shoppinglist.services.product.model.ShoppingListProduct
import kotlinx.coroutines.flow.Flow

/** The products of the shopping lists. */
interface ProductsDao {
    /** Inserts or replaces the product. */
    suspend fun insert(product: ShoppingListProduct)

    /** Inserts or replaces the products. */
    suspend fun insertAll(products: List<ShoppingListProduct>)

    suspend fun update(product: ShoppingListProduct)

    suspend fun delete(product: ShoppingListProduct)

    suspend fun deleteProducts(products: List<ShoppingListProduct>)

    /** Deletes all products of the list. */
    suspend fun delete(listId: String)

    /** Deletes the product with the document id. */
    suspend fun clearById(documentId: String)

    suspend fun getProducts(listId: String): List<ShoppingListProduct>

    fun getAllForList(listId: String): Flow<List<ShoppingListProduct>>

    fun getProductsWithStatus(listId: String, status: ShoppingListProductData.Status): Flow<List<ShoppingListProduct>>

    fun updateCategoryId(productId: String, newCategoryId: Long)

    suspend fun deleteAll()
}

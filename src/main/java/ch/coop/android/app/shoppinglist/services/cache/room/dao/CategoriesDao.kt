package ch.coop.android.app.shoppinglist.services.cache.room.dao

import ch.coop.android.app.shoppinglist.services.category.model.CategoryModel
import kotlinx.coroutines.flow.Flow

interface CategoriesDao {
    suspend fun getImageNameByCategoryId(categoryId: Int): String?

    fun observeAllCategories(): Flow<List<CategoryModel>>

    suspend fun getCategoryIds(): List<Int>

    suspend fun updateSortOrderById(categoryId: Int, order: Int)

    suspend fun deleteAll()

    suspend fun insertAll(itemList: List<CategoryModel>)

    /** Replaces the cached categories (run in a transaction by the impl). */
    suspend fun upsertAll(categories: List<CategoryModel>) {
        deleteAll()
        insertAll(categories)
    }

    /** Gives each category its position in [categoryIds] as sort order (run in a transaction by the impl). */
    suspend fun updateSortOrder(categoryIds: List<Int>) {
        categoryIds.forEachIndexed { index, categoryId -> updateSortOrderById(categoryId, index) }
    }
}

package ch.coop.android.app.shoppinglist.services.cache.room.dao

import ch.coop.android.app.shoppinglist.services.lists.model.SingleListItem
import kotlinx.coroutines.flow.Flow
import java.util.Date

interface ShoppingListsDao {
    fun getAll(): Flow<List<SingleListItem>>

    /** Inserts or replaces the list. */
    suspend fun insert(list: SingleListItem)

    /** Inserts or replaces the lists. */
    suspend fun saveLists(lists: List<SingleListItem>)

    suspend fun updateUnchecked(listId: String, numberOfUncheckedProducts: Int)

    suspend fun rename(listId: String, title: String, lastModified: Date, lastModifiedBy: String)

    /** Records when a product of the list last changed. */
    suspend fun updateLastModified(listId: String, productLastModified: Date)

    suspend fun delete(listId: String)

    suspend fun deleteAll()
}

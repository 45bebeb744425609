/*
 * Declares the shopping-list operations the screens rely on: choosing and reading the selected
 * list, listing, creating, renaming, duplicating, deleting or leaving lists, and reading
 * categories, badge settings and remote changes. Most calls suspend and return an ApiResult, so a
 * failure comes back as a value. duplicateList instead hands its outcome to a ResultCallback
 * passed to its result function.
 */
package ch.coop.android.app.shoppinglist.usecase.list

import ch.coop.android.app.shoppinglist.common.result.ApiResult
import ch.coop.android.app.shoppinglist.common.result.ResultCallback
import ch.coop.android.app.shoppinglist.services.cache.room.model.ListBadgeSettingsModel
import ch.coop.android.app.shoppinglist.services.category.model.CategoryModel
import ch.coop.android.app.shoppinglist.services.lists.model.ListsModel
import ch.coop.android.app.shoppinglist.services.lists.model.SingleListItem
import ch.coop.android.app.shoppinglist.services.product.model.ShoppingListProduct
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow

interface ShoppingListUseCase {
    suspend fun badgeSettings(scope: CoroutineScope): Flow<ApiResult<List<ListBadgeSettingsModel>>>
    suspend fun selectList(id: String)
    suspend fun updateSavedData(id: String, selectedListItem: SingleListItem)
    suspend fun lists(scope: CoroutineScope): Flow<ApiResult<ListsModel>>
    /**
     * Null means no list is selected. The search presenter treats null as a failure when adding a
     * product.
     */
    suspend fun selectedListId(): String?
    suspend fun selectedListIdFlow(): Flow<String?>
    /**
     * The result wraps a flow, so a success still has to be collected to get the categories.
     */
    suspend fun getCategories(): ApiResult<Flow<List<CategoryModel>>>
    suspend fun updateUncheckedProducts(listId: String, notCheckedProductCount: Int, scope: CoroutineScope): ApiResult<Unit>
    suspend fun duplicateList(
        currentListId: String,
        listName: String,
        products: List<ShoppingListProduct>,
        result: (ResultCallback<String>) -> Unit
    )
    suspend fun createNew(listName: String, scope: CoroutineScope): ApiResult<String>
    suspend fun renameListWithId(listId: String, listName: String, scope: CoroutineScope): ApiResult<Unit>
    /**
     * Besides a success or a failure, the result itself may be null.
     */
    suspend fun validateName(newName: String): ApiResult<Boolean>?
    suspend fun deleteOrLeaveList(listItem: SingleListItem, scope: CoroutineScope): ApiResult<String>

    /** The cached lists whose number of unchecked products changed, each time it changes. */
    suspend fun observeListUpdates(scope: CoroutineScope): Flow<ApiResult<SingleListItem>>

    /** The products of the selected list that someone else changed, each time one changes. */
    suspend fun observeProductUpdates(): Flow<ApiResult<ShoppingListProduct>>
}

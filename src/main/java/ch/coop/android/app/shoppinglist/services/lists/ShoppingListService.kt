/*
 * Declares the operations on a user's shopping lists: creating, renaming, duplicating, deleting
 * and reordering them, updating their last-modified dates and unchecked count, the app-badge
 * setting, and storing which list is selected. Most calls return an ApiResult, so failures come
 * back as values. duplicateList alone is not suspending and reports through a callback.
 */
package ch.coop.android.app.shoppinglist.services.lists

import ch.coop.android.app.shoppinglist.common.model.generated.models.ShoppingListData
import ch.coop.android.app.shoppinglist.common.result.ApiResult
import ch.coop.android.app.shoppinglist.common.result.ResultCallback
import ch.coop.android.app.shoppinglist.services.product.model.ShoppingListProduct
import ch.coop.android.app.shoppinglist.services.product.model.TransferAttachmentModel
import ch.coop.android.app.shoppinglist.ui.settings.icon.model.ListSettingsModel
import java.util.Date
import kotlinx.coroutines.flow.Flow

interface ShoppingListService {
    suspend fun saveSelectedId(id: String)
    suspend fun updateUncheckedCount(userId: String, listId: String, count: Int)
    suspend fun addNew(data: ShoppingListData, listId: String, userId: String): ApiResult<String>
    /**
     * getSelectedId gives the current value once, while selectedId gives a Flow of it.
     */
    suspend fun getSelectedId(): String?
    suspend fun selectedId(): Flow<String?>
    suspend fun updateProductsLastModified(listId: String, date: Date, userId: String): ApiResult<Unit>
    suspend fun storeAppBadgePermission(allowed: Boolean, userId: String)
    suspend fun updateList(lists: List<ListSettingsModel>, userId: String): ApiResult<Unit>
    suspend fun renameList(userId: String, listId: String, name: String): ApiResult<Unit>
    fun duplicateList(
        data: ShoppingListData,
        targetId: String,
        sourceId: String,
        products: List<ShoppingListProduct>,
        userId: String,
        attachments: List<TransferAttachmentModel>,
        callback: (ResultCallback<String>) -> Unit,
    )
    /**
     * The setting arrives through block, possibly null, while the ApiResult only reports whether
     * the read succeeded.
     */
    suspend fun isAppBadgeEnabled(userId: String, block: (Boolean?) -> Unit): ApiResult<Unit>
    suspend fun delete(listId: String): ApiResult<Unit>
    suspend fun updateLastModified(listId: String, date: Date, userId: String): ApiResult<Unit>
}

/*
 * Coordinates shopping-list operations between the local Room database and Firebase for the
 * signed-in user. Most writes run on Dispatchers.IO and update the database first. They then
 * launch the remote work in the caller's CoroutineScope, so the call returns without waiting for
 * the network. The read side exposes DAO-backed flows. The lists flow emits the cache, checks
 * Firestore and creates a first list when the user owns none. Two observer flows compare
 * successive database emissions and emit only lists or products whose tracked values changed.
 */
package ch.coop.android.app.shoppinglist.usecase.list

import android.content.Context
import ch.coop.android.app.shoppinglist.R
import ch.coop.android.app.shoppinglist.common.extensions.safeResultWithContext
import ch.coop.android.app.shoppinglist.common.extensions.safeVoidCallWithContext
import ch.coop.android.app.shoppinglist.common.model.generated.models.ShoppingListData
import ch.coop.android.app.shoppinglist.services.cache.room.LocalDatabase
import ch.coop.android.app.shoppinglist.services.cache.room.model.ListBadgeSettingsModel
import ch.coop.android.app.shoppinglist.services.category.model.CategoryModel
import ch.coop.android.app.shoppinglist.services.lists.model.ListsModel
import ch.coop.android.app.shoppinglist.services.lists.model.SingleListItem
import ch.coop.android.app.shoppinglist.services.product.model.ShoppingListProduct
import com.google.firebase.auth.ktx.auth
import com.google.firebase.firestore.ktx.firestore
import com.google.firebase.ktx.Firebase
import ch.coop.android.app.shoppinglist.common.log.AppLogger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.launch
import kotlinx.coroutines.tasks.await
import ch.coop.android.app.shoppinglist.common.log.Loggable
import ch.coop.android.app.shoppinglist.services.product.ProductsService
import ch.coop.android.app.shoppinglist.common.result.ApiResult
import ch.coop.android.app.shoppinglist.common.result.ResultCallback
import ch.coop.android.app.shoppinglist.services.share.ShareListService
import ch.coop.android.app.shoppinglist.services.lists.ShoppingListService
import ch.coop.android.app.shoppinglist.services.updates.ShoppingListUpdatesService
import java.util.Date
import java.util.Locale
import java.util.UUID

/**
 * Bundles the services and database the use case works on; the Context is used only to read the
 * initial list name.
 */
class ShoppingListUseCaseImpl(
    internal val shoppingListUpdatesService: ShoppingListUpdatesService,
    internal val context: Context,
    internal val shoppingListService: ShoppingListService,
    internal val shareListService: ShareListService,
    internal val productsService: ProductsService,
    internal val localDatabase: LocalDatabase
) : ShoppingListUseCase, Loggable {

    override suspend fun badgeSettings(scope: CoroutineScope): Flow<ApiResult<List<ListBadgeSettingsModel>>> =
        flow {
            // Each settings emission goes to BadgeSettingsCollector, which receives this
            // FlowCollector, so the flow stays active as long as the DAO flow does.
            localDatabase.badgeSettingsDao.getAll().collect(BadgeSettingsCollector(this))
        }

    override suspend fun selectList(id: String) {
        safeVoidCallWithContext(Dispatchers.IO) {
            shoppingListService.saveSelectedId(id)
        }
    }

    override suspend fun updateSavedData(id: String, selectedListItem: SingleListItem) {
        // The save logic lives in the closure object, which receives the item, this use case and
        // the id.
        safeVoidCallWithContext(
            Dispatchers.IO,
            ShoppingListUseCaseImplUpdateSavedDataClosure2(selectedListItem, this, id)
        )
    }

    override suspend fun lists(
        scope: CoroutineScope
    ): Flow<ApiResult<ListsModel>> = flow {

        // Emit the locally cached lists first, if there are any.
        val cachedList = try {
            // first() takes a single snapshot, so reading the cache never keeps the flow
            // suspended; a read failure is logged and treated like an empty cache.
            localDatabase.shoppingListsDao.getAll().first()
        } catch (e: Throwable) {
            AppLogger.error("Failed to execute block.", e)
            null
        }

        // A null or empty cache emits nothing, so on a first run the collector sees nothing until
        // the remote check is done.
        if (!cachedList.isNullOrEmpty()) {
            emit(ApiResult.success(ListsModel(cachedList.toList())))
        }

        val userId = Firebase.auth.currentUser?.uid

        // Only documents whose data.owner equals the user id are counted; await suspends until the
        // query finishes, and a failure is not caught here.
        val remoteLists = Firebase.firestore
            .collection("v2_shoppingLists")
            .whereEqualTo("data.owner", userId)
            .get()
            .await()

        val size = remoteLists.documents.size
        debug("Number of lists: $size")

        // With at least one remote list, the flow turns into an open-ended DAO collection handled
        // by ListsCollector; the return is reached only if that collection ends.
        if (size > 0) {
            localDatabase.shoppingListsDao.getAll().collect(ListsCollector(this, this@ShoppingListUseCaseImpl))
            return@flow
        }

        // The user owns no list yet: create and select an initial one.
        val listName = context.getString(R.string.list_text_initial)
        // createNew inserts the row locally before any remote write, so the DAO emits it right
        // away; orEmpty turns a missing id into an empty string, which takes the else branch.
        val listId = createNew(listName, scope).data.orEmpty()

        if (listId.isNotEmpty()) {
            // The new list is selected before its rows are collected, so the selection already
            // points at it.
            selectList(listId)
            localDatabase.shoppingListsDao.getAll().collect(ListsCollector(this, this@ShoppingListUseCaseImpl))
        } else {
            error("Empty list", IllegalStateException("Empty list"))
        }
    }

    override suspend fun selectedListId(): String? =
        shoppingListService.getSelectedId()

    override suspend fun selectedListIdFlow(): Flow<String?> =
        shoppingListService.selectedId()

    override suspend fun getCategories(): ApiResult<Flow<List<CategoryModel>>> {
        // Only obtaining the Flow is wrapped; errors raised later while collecting it are not
        // handled here.
        return safeResultWithContext(Dispatchers.IO) {
            localDatabase.categoriesDao.observeAllCategories()
        }
    }

    override suspend fun updateUncheckedProducts(
        listId: String, notCheckedProductCount: Int, scope: CoroutineScope
    ): ApiResult<Unit> {
        return safeResultWithContext(Dispatchers.IO) {
            // Without a signed-in user the block returns early, and neither the local nor the
            // remote count changes.
            val userId: String = Firebase.auth.currentUser?.uid ?: return@safeResultWithContext
            debug("Local update of unchecked products: $notCheckedProductCount")
            localDatabase.shoppingListsDao.updateUnchecked(listId, notCheckedProductCount)
            // The remote update is launched in the caller's scope, so this returns once the local
            // count is written and the remote write runs only while that scope is alive.
            scope.launch {
                shoppingListService.updateUncheckedCount(userId, listId, notCheckedProductCount)
            }
        }
    }

    override suspend fun duplicateList(
        currentListId: String,
        listName: String,
        products: List<ShoppingListProduct>,
        result: (ResultCallback<String>) -> Unit
    ) {
        // The outcome reaches the caller through the result callback that the closure holds; the
        // value returned by safeResultWithContext is discarded.
        safeResultWithContext(
            Dispatchers.IO,
            ShoppingListUseCaseImplDuplicateListClosure2(
                products,
                this,
                listName,
                currentListId,
                result
            )
        )
    }

    override suspend fun createNew(listName: String, scope: CoroutineScope): ApiResult<String> {
        return safeResultWithContext(Dispatchers.IO) {
            // The id is a random UUID in upper case, for example
            // 3F2504E0-4F89-11D3-9A0C-0305E82C3301.
            val listId: String = UUID.randomUUID().toString().uppercase(Locale.getDefault())
            val now = Date()
            // Throwing here happens before any write, so a local row is never created without a
            // user.
            val userId = Firebase.auth.currentUser?.uid ?: throw IllegalStateException("User not found")
            val shoppingListData = ShoppingListData(listName, userId, now, userId)
            localDatabase.shoppingListsDao.insert(
                SingleListItem(
                    listId,
                    listName,
                    userId,
                    now,
                    true,
                    emptyList(),
                    userId,
                    0,
                    now,
                    userId
                )
            )
            // The remote creation starts only after the local insert, and it gets the same id and
            // user so both copies match.
            scope.launch(
                block = ShoppingListUseCaseImplCreateNewClosure2x1x1x1(
                    this@ShoppingListUseCaseImpl, shoppingListData, listId, userId
                )
            )
            // The id is the block's value and becomes the success data that lists() reads.
            listId
        }
    }

    override suspend fun renameListWithId(
        listId: String, listName: String, scope: CoroutineScope
    ): ApiResult<Unit> {
        return safeResultWithContext(Dispatchers.IO) {
            val now = Date()
            // A missing user makes the block return early and skips the rename; it does not throw
            // as createNew does.
            val currentUserId = Firebase.auth.currentUser?.uid ?: return@safeResultWithContext
            localDatabase.shoppingListsDao.rename(listId, listName, now, currentUserId)
            scope.launch(
                block = ShoppingListUseCaseImplRenameListWithIdClosure2x1x1(
                    this@ShoppingListUseCaseImpl, listId, listName, currentUserId
                )
            )
        }
    }

    override suspend fun validateName(newName: String): ApiResult<Boolean>? {
        return try {
            // Surrounding whitespace is ignored: "  " gives false and " Milk " gives true.
            val isValid: Boolean = newName.trim().isNotEmpty()
            ApiResult.success(isValid)
        } catch (e: Throwable) {
            AppLogger.error("Failed to execute block.", e)
            null
        }
    }

    override suspend fun deleteOrLeaveList(
        listItem: SingleListItem, scope: CoroutineScope
    ): ApiResult<String> {
        return safeResultWithContext(Dispatchers.IO) {
            val shoppingListId = listItem.id
            // Products are read before deletion so the remote cleanup still receives them once the
            // local rows are gone.
            val removedProducts: List<ShoppingListProduct> =
                localDatabase.productsDao.getProducts(shoppingListId)
            localDatabase.productsDao.delete(shoppingListId)
            localDatabase.shoppingListsDao.delete(shoppingListId)

            // The string is the success data: owned lists launch the delete closure with the
            // removed products and yield "DELETE", any other list launches the leave closure and
            // yields "LEAVE_LIST".
            if (listItem.owned) {
                scope.launch(
                    block = ShoppingListUseCaseImplDeleteOrLeaveListClosure2x1(
                        this@ShoppingListUseCaseImpl, listItem, removedProducts
                    )
                )
                "DELETE"
            } else {
                scope.launch(
                    block = ShoppingListUseCaseImplDeleteOrLeaveListClosure2x2(
                        this@ShoppingListUseCaseImpl, listItem
                    )
                )
                "LEAVE_LIST"
            }
        }
    }

    override suspend fun observeListUpdates(scope: CoroutineScope): Flow<ApiResult<SingleListItem>> = flow {
        // Remembers the last unchecked count per list id across emissions and is never pruned.
        val counts = mutableMapOf<String, Int>()
        localDatabase.shoppingListsDao.getAll().collect { lists ->
            lists.forEach { list ->
                val before = counts.put(list.id, list.numberOfUncheckedProducts)
                // put returns the previous count, so a list seen for the first time gives null and
                // is not emitted; a count going from 3 to 5 emits the list once, and 5 to 5 emits
                // nothing.
                if (before != null && before != list.numberOfUncheckedProducts) emit(ApiResult.success(list))
            }
        }
    }

    @OptIn(ExperimentalCoroutinesApi::class)
    override suspend fun observeProductUpdates(): Flow<ApiResult<ShoppingListProduct>> = flow {
        // Products last modified by this user are not reported; with no user signed in, me is
        // null.
        val me = Firebase.auth.currentUser?.uid
        val seenLists = mutableSetOf<String>()
        val seenProducts = mutableMapOf<String, Date?>()
        // A null selection is dropped, a repeated id is ignored, and flatMapLatest cancels the
        // previous list's product query when the selection changes.
        shoppingListService.selectedId().filterNotNull().distinctUntilChanged()
            .flatMapLatest { listId -> localDatabase.productsDao.getAllForList(listId).map { listId to it } }
            .collect { (listId, products) ->
                val firstLook = seenLists.add(listId)
                products.forEach { product ->
                    val changed = product.documentId !in seenProducts ||
                        seenProducts[product.documentId] != product.lastModified
                    seenProducts[product.documentId] = product.lastModified
                    // All three conditions must hold, so baseline loads and the user's own edits
                    // never produce an emission.
                    if (!firstLook && changed && product.lastModifiedBy != me) emit(ApiResult.success(product))
                }
            }
    }
}

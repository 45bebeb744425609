/*
 * Keeps shopping lists in the Firestore collection v2_shoppingLists and the user's selected list
 * id in a Preferences DataStore. Most calls run on Dispatchers.IO inside safeResultWithContext and
 * return an ApiResult. Many writes wrap their field map with withUpdates and the user id. New and
 * duplicated lists are built from activityFor and originFor of the user. duplicateList differs
 * from the rest: it reports through a ResultCallback and writes the list and its products in one
 * batch before copying attachments. App-badge settings live in the user's v2_users document
 * instead.
 */
package ch.coop.android.app.shoppinglist.services.lists

import ch.coop.android.app.shoppinglist.common.log.Loggable
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.stringPreferencesKey
import ch.coop.android.app.shoppinglist.common.result.ApiResult
import ch.coop.android.app.shoppinglist.common.result.ResultCallback
import ch.coop.android.app.shoppinglist.common.extensions.safeResultWithContext
import ch.coop.android.app.shoppinglist.common.extensions.safeVoidCallWithContext
import ch.coop.android.app.shoppinglist.common.model.generated.models.ShoppingList
import ch.coop.android.app.shoppinglist.common.model.generated.models.ShoppingListData
import ch.coop.android.app.shoppinglist.services.cache.room.LocalDatabase
import ch.coop.android.app.shoppinglist.services.cache.room.model.AppBadgeSettingsModel
import ch.coop.android.app.shoppinglist.services.product.model.ShoppingListProduct
import ch.coop.android.app.shoppinglist.services.product.model.toShoppingListProductData
import ch.coop.android.app.shoppinglist.services.product.model.TransferAttachmentModel
import ch.coop.android.app.shoppinglist.ui.settings.icon.model.ListSettingsModel
import com.google.firebase.firestore.ListenerRegistration
import com.google.firebase.ktx.Firebase
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.tasks.await
import ch.coop.android.app.shoppinglist.services.lists.ShoppingListService
import com.google.firebase.firestore.ktx.firestore
import ch.coop.android.app.shoppinglist.services.common.UserAlertIds.originFor
import ch.coop.android.app.shoppinglist.services.common.UserAlertIds.activityFor
import ch.coop.android.app.shoppinglist.services.common.UserAlertIds.withUpdates
import ch.coop.android.app.shoppinglist.common.log.AppLogger
import com.google.firebase.functions.ktx.functions
import java.util.Date

/**
 * prefs holds the selected list id across launches; localDatabase is read only to seed badge
 * settings for a user document that does not exist yet.
 */
class ShoppingListServiceImpl(
    internal val prefs: DataStore<Preferences>,
    internal val localDatabase: LocalDatabase,
) : ShoppingListService,
    Loggable {
    /**
     * Builds a new document reference on each call, so nothing is read or written until a caller
     * runs get, set, update or delete on it.
     */
    internal fun listDocument(id: String) = Firebase
        .firestore
        .collection("v2_shoppingLists")
        .document(id)

    /**
     * The one DataStore key this class reads and writes; saveSelectedId, getSelectedId and
     * selectedId all rely on this same name.
     */
    internal val selectedIdKey = stringPreferencesKey("selectedId")

    override suspend fun saveSelectedId(id: String) {
        // Failures inside the edit are handled by safeVoidCallWithContext, so the caller gets no
        // result either way.
        safeVoidCallWithContext(Dispatchers.IO) {
            prefs.edit(ShoppingListServiceImplSaveSelectedIdClosure2x1(this, id))
        }
    }

    override suspend fun updateUncheckedCount(
        userId: String,
        listId: String,
        count: Int,
    ) {
        // Dotted paths such as "data.numberOfUncheckedProducts" change one nested field and leave
        // the other fields under data as they are.
        listDocument(listId)
            .update(withUpdates(userId, mapOf("data.numberOfUncheckedProducts" to count)))
    }

    override suspend fun addNew(
        data: ShoppingListData,
        listId: String,
        userId: String,
    ): ApiResult<String> =
        safeResultWithContext(Dispatchers.IO) {
            val document = listDocument(listId)
            // set replaces the whole document at listId, and await makes a failed write throw
            // inside safeResultWithContext so it becomes a failed ApiResult.
            document.set(ShoppingList(activityFor(userId), originFor(userId), data = data)).await()
            // The id returned is the one the caller passed in, not one created by Firestore.
            listId
        }

    /**
     * Reads only the current DataStore snapshot; it returns null both when the key was never saved
     * and when the read throws, which is logged.
     */
    override suspend fun getSelectedId(): String? =
        runCatching {
            prefs.data
                .first()[selectedIdKey]
        }.onFailure { exception -> AppLogger.error("Failed to execute block.", exception) }
            .getOrDefault(null)

    /**
     * Unlike getSelectedId, this yields a flow that emits again each time the preferences change.
     */
    override suspend fun selectedId(): Flow<String?> =
        ShoppingListServiceImplSelectedIdInlinedMapClosure(prefs.data, this)

    override suspend fun updateProductsLastModified(
        listId: String,
        date: Date,
        userId: String,
    ): ApiResult<Unit> =
        safeResultWithContext(Dispatchers.IO) {
            // These two fields are written as given, without the withUpdates wrapper the other
            // updates use.
            listDocument(listId)
                .update(
                    mapOf(
                        "data.productLastModifiedAt" to date,
                        "data.productLastModifiedBy" to userId,
                    ),
                )
        }

    override suspend fun storeAppBadgePermission(
        allowed: Boolean,
        userId: String,
    ) {
        val docRef =
            Firebase
                .firestore
                .collection("v2_users")
                .document(userId)
        // Not wrapped in safeResultWithContext, so a failed read or write here throws to the
        // caller.
        val existingUser = docRef.get().await()
        // Read before the branch, though only the create path uses it.
        val lists = localDatabase.getShoppingListsDao().getAll().first()
        // An existing user document only gets its enabled flag changed, so its per-list settings
        // stay untouched.
        if (existingUser.exists()) {
            docRef.update(
                withUpdates(
                    userId,
                    mapOf("data.settings.badge.enabled" to allowed),
                ),
            )
        } else {
            // A new document turns on every local list, for example lists "a" and "b" give
            // shoppingListSettings {a: true, b: true}.
            docRef.set(
                badgeSettings(
                    AppBadgeSettingsModel(enabled = allowed, listIds = lists.associate { it.id to true }),
                ),
            ).await()
        }
    }

    override suspend fun updateList(
        lists: List<ListSettingsModel>,
        userId: String,
    ): ApiResult<Unit> =
        safeResultWithContext(Dispatchers.IO, ShoppingListServiceImplUpdateListClosure2(lists, userId))

    override suspend fun renameList(
        userId: String,
        listId: String,
        name: String,
    ): ApiResult<Unit> =
        safeResultWithContext(Dispatchers.IO) {
            listDocument(listId)
                .update(
                    withUpdates(
                        userId,
                        mapOf("data.name" to name),
                    ),
                )
        }

    override fun duplicateList(
        data: ShoppingListData,
        targetId: String,
        sourceId: String,
        products: List<ShoppingListProduct>,
        userId: String,
        attachments: List<TransferAttachmentModel>,
        callback: (ResultCallback<String>) -> Unit,
    ) {
        // The caller receives returnCallback before any write starts; the result arrives later
        // through its onSuccess or onFailure.
        val returnCallback = ResultCallback.create<String>()
        callback(returnCallback)
        val firestore = Firebase.firestore
        val targetList = firestore.collection("v2_shoppingLists").document(targetId)
        val targetProducts = targetList.collection("v2_shoppingListProducts")
        // One timestamp shared by every copied product, so they all carry the same time.
        val now = Date()
        // A batch commits all its writes together or none of them, so a failure leaves no
        // half-copied list.
        val batch = firestore.runBatch { writeBatch ->
            writeBatch[targetList] = ShoppingList(activityFor(userId), originFor(userId), data = data)
            // Each product keeps its documentId under the target list's v2_shoppingListProducts
            // subcollection, and toShoppingListProductData points it at targetId.
            products.forEach { product ->
                writeBatch[targetProducts.document(product.documentId)] =
                    ch.coop.android.app.shoppinglist.common.model.generated.models.ShoppingListProduct(
                        activityFor(userId),
                        originFor(userId),
                        data = product.toShoppingListProductData(
                            targetId = targetId,
                            now = now
                        )
                    )
            }
        }
        batch.addOnSuccessListener {
            debug("duplicate: Finished duplicating list")
            // Runs only after the batch committed, so the attachment copy always sees the target
            // products in place.
            if (attachments.isNotEmpty()) {
                val functions = Firebase.functions("europe-west3")
                    // The callable's result is not awaited, so targetId is reported as a success
                    // even before the attachment copy ends.
                    functions
                    .getHttpsCallable("transferAttachments")
                    .call(
                        hashMapOf(
                            "option" to "copy",
                            "sourceShoppingListId" to sourceId,
                            "targetShoppingListId" to targetId,
                            "products" to attachments
                                .map { mapOf("sourceId" to it.sourceId, "targetId" to it.targetId) }
                        )
                    )
            }
            returnCallback.onSuccess(targetId)
        }.addOnFailureListener { exception ->
            error("duplicate: Failure duplicating list", exception)
            // A failed batch reports its exception and skips the attachment step.
            returnCallback.onFailure(exception)
        }
    }

    // the one badge-settings listener (replaced on each call)
    internal var badgeRegistration: ListenerRegistration? = null

    /**
     * The closure gets this service, so it can reach badgeRegistration; block receives a nullable
     * Boolean.
     */
    override suspend fun isAppBadgeEnabled(
        userId: String,
        block: (Boolean?) -> Unit,
    ): ApiResult<Unit> =
        safeResultWithContext(
            Dispatchers.IO,
            ShoppingListServiceImplIsAppBadgeEnabledClosure2(userId, this, block),
        )

    override suspend fun delete(listId: String): ApiResult<Unit> =
        safeResultWithContext(Dispatchers.IO) {
            // Deletes only the list document itself; its subcollection is not touched here.
            listDocument(listId)
                .delete()
        }

    override suspend fun updateLastModified(
        listId: String,
        date: Date,
        userId: String,
    ): ApiResult<Unit> =
        safeResultWithContext(Dispatchers.IO) {
            // Unlike updateProductsLastModified, this writes the activity fields and goes through
            // withUpdates.
            listDocument(listId)
                .update(
                    withUpdates(
                        userId,
                        mapOf(
                            "activity.lastModifiedAt" to date,
                            "activity.lastModifiedBy" to userId,
                        ),
                    ),
                )
        }
}

/** The app-badge settings as the `v2_users` document holds them (`data.settings.badge.*`). */
internal fun badgeSettings(settings: AppBadgeSettingsModel): Map<String, Any> =
    mapOf("data" to mapOf("settings" to mapOf("badge" to mapOf("enabled" to settings.enabled, "shoppingListSettings" to settings.listIds))))

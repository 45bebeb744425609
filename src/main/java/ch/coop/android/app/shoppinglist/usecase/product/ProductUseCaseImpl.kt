/*
 * Coordinates changes to the products of a shopping list. Most operations update the local Room
 * database first and then mirror the change to the remote services. Usually that remote step is
 * launched on the class's own background scope, so the caller gets its result before the remote
 * write finishes. The signed-in Firebase user supplies the id that remote writes are attributed
 * to, and several operations stop early without one. Reads come from Room as flows, which are
 * combined with the category table and sorted by comparator chains built here.
 */
package ch.coop.android.app.shoppinglist.usecase.product

import android.graphics.Bitmap
import ch.coop.android.app.shoppinglist.common.extensions.safeResultWithContext
import ch.coop.android.app.shoppinglist.common.extensions.safeVoidCallWithContext
import ch.coop.android.app.shoppinglist.common.log.tealium.TealiumCustomEvents
import ch.coop.android.app.shoppinglist.common.log.tealium.TealiumEventLabel
import ch.coop.android.app.shoppinglist.common.log.tealium.TealiumHelper
import ch.coop.android.app.shoppinglist.common.log.tealium.TealiumParameters
import ch.coop.android.app.shoppinglist.common.model.generated.models.ShoppingListProductData
import ch.coop.android.app.shoppinglist.services.cache.room.LocalDatabase
import ch.coop.android.app.shoppinglist.services.category.model.CategoryModel
import ch.coop.android.app.shoppinglist.services.common.model.forCurrentLanguage
import ch.coop.android.app.shoppinglist.services.product.model.ShoppingListProduct
import ch.coop.android.app.shoppinglist.services.product.model.ShoppingListProducts
import ch.coop.android.app.shoppinglist.services.product.model.maybeFindProductInRecent
import ch.coop.android.app.shoppinglist.services.product.model.toProductModel
import ch.coop.android.app.shoppinglist.services.product.model.toShoppingListProduct
import ch.coop.android.app.shoppinglist.services.product.model.toShoppingListProductData
import ch.coop.android.app.shoppinglist.ui.scan_products.model.ScanType
import ch.coop.android.app.shoppinglist.ui.scan_products.model.ScannedUiModel
import ch.coop.android.app.shoppinglist.usecase.product.model.FilteredAndSortedProducts
import com.google.firebase.auth.ktx.auth
import com.google.firebase.ktx.Firebase
import java.io.ByteArrayOutputStream
import java.util.Date
import java.util.UUID
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.channelFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.launch
import ch.coop.android.app.shoppinglist.services.lists.ShoppingListService
import ch.coop.android.app.shoppinglist.common.log.AppLogger
import ch.coop.android.app.shoppinglist.common.log.Loggable
import ch.coop.android.app.shoppinglist.services.product.ProductsService
import ch.coop.android.app.shoppinglist.common.result.ApiResult
import ch.coop.android.app.shoppinglist.common.result.ResultCallback
import ch.coop.android.app.shoppinglist.services.updates.ShoppingListUpdatesService
import ch.coop.android.app.shoppinglist.services.user.ExtendedUserDataService

/**
 * The services and the local database are injected. All but the updates service are internal, so
 * code in the same module that receives this instance can reach them.
 */
internal class ProductUseCaseImpl(
    internal val shoppingListService: ShoppingListService,
    internal val extendedUserDataService: ExtendedUserDataService,
    internal val productsService: ProductsService,
    private val shoppingListUpdatesService: ShoppingListUpdatesService,
    internal val localDatabase: LocalDatabase,
) : ProductUseCase, Loggable {

    /** The single's own scope for the Firestore writes that follow each Room change; a failed write is logged. */
    internal val scope: CoroutineScope = CoroutineScope(
        SupervisorJob() + Dispatchers.IO +
            CoroutineExceptionHandler { _, e -> AppLogger.error("Failed to write a product change to Firestore.", e) },
    )

    /**
     * Runs on the IO dispatcher inside safeResultWithContext, which yields an ApiResult. The work
     * itself is done by the passed function object, which is given the products, this instance and
     * the list id.
     */
    override suspend fun addAllProducts(
        shoppingListId: String,
        products: List<ShoppingListProduct>,
    ): ApiResult<Unit> =
        safeResultWithContext(
            Dispatchers.IO,
            ProductUseCaseImplAddAllProductsClosure2(products, this, shoppingListId),
        )

    /**
     * A null recent list is replaced by an empty one before it reaches the worker, so the worker
     * never sees null. allowDuplicate and the Tealium label pass through unchanged.
     */
    override suspend fun addOrRemoveSearchedProduct(
        shoppingListId: String,
        product: ShoppingListProduct,
        recent: List<ShoppingListProduct>?,
        allowDuplicate: Boolean,
        tealiumEventLabel: TealiumEventLabel,
    ): ApiResult<ShoppingListProduct?> =
        safeResultWithContext(
            Dispatchers.IO,
            ProductUseCaseImplAddOrRemoveSearchedProductClosure2(
                product,
                this,
                shoppingListId,
                allowDuplicate,
                recent.orEmpty(),
                tealiumEventLabel,
            ),
        )

    /**
     * Returns whatever maybeFindProductInRecent yields for this product against the given recent
     * list.
     */
    internal fun findInRecentProducts(
        product: ShoppingListProduct,
        recentProducts: List<ShoppingListProduct>,
    ) = recentProducts.maybeFindProductInRecent(product)

    /**
     * Tracks the add-to-list event with the product's category and the selected list.
     */
    internal suspend fun trackAddToListEvent(
        product: ShoppingListProduct,
        tealiumEventLabel: TealiumEventLabel,
    ) {
        // first() takes one snapshot of each Room flow instead of observing it, so the event
        // reflects the tables at the moment of tracking.
        val categories = localDatabase.getCategoriesDao().observeAllCategories().first()
        val lists = localDatabase.getShoppingListsDao().getAll().first()
        // categoryId is converted with toInt() to compare against the category ids. When no
        // category matches, the raw categoryId is reported instead: a product in category 12 with
        // no row for 12 sends "12".
        val category =
            categories.find { it.categoryId == product.categoryId.toInt() }
        // Matches the currently selected list, not necessarily the product's own list. The
        // reported name falls back to the product's listId and then to an empty string.
        val shoppingListModel =
            lists.find { it.id == shoppingListService.getSelectedId() }

        // The category is always sent with its German name, while the product name follows the
        // current language. Category, name and SKU are each wrapped in a single-element list.
        TealiumHelper.trackEvent(
            TealiumCustomEvents.addToList,
            mapOf(
                TealiumParameters.eventLabel.parameterName to tealiumEventLabel.labelText,
                TealiumParameters.productCategory01.parameterName to listOf(category?.name?.de ?: product.categoryId.toString()),
                TealiumParameters.productAttributesVariant.parameterName to product.description,
                TealiumParameters.listName.parameterName to (shoppingListModel?.title ?: product.listId ?: ""),
                TealiumParameters.productProductInfoProductName.parameterName to listOf(product.name.forCurrentLanguage()),
                TealiumParameters.productProductInfoSku.parameterName to listOf(product.productId),
            ),
        )
    }

    override suspend fun addProductAgain(
        shoppingListId: String,
        product: ShoppingListProduct,
    ) {
        // With no signed-in user nothing is written at all, not even to Room.
        val user = Firebase.auth.currentUser
            ?: return
        val userId = user.uid
            ?: return
        // Room is written before the remote add, and the remote data is built with the current
        // time from Date().
        localDatabase.getProductsDao().insert(product)
        productsService.add(
            shoppingListId,
            product.toShoppingListProductData(shoppingListId, Date()),
            product.documentId,
            userId,
        )
    }

    /**
     * Runs on IO and hands the product, the new description, this instance and the list id to the
     * worker.
     */
    override suspend fun editProductDescription(
        product: ShoppingListProduct,
        listId: String,
        description: String,
    ): ApiResult<Unit> =
        safeResultWithContext(
            Dispatchers.IO,
            ProductUseCaseImplEditProductDescriptionClosure2(product, description, this, listId),
        )

    /**
     * Passes the search query, the edited product and the matched existing product to the worker
     * on the IO dispatcher.
     */
    override suspend fun editProductWithExistingProduct(
        query: String,
        product: ShoppingListProduct,
        matchedProduct: ShoppingListProduct,
        listId: String,
    ): ApiResult<Unit> =
        safeResultWithContext(
            Dispatchers.IO,
            ProductUseCaseImplEditProductWithExistingProductClosure2(matchedProduct, product, query, this, listId),
        )

    override suspend fun updateCustomProductAndClickIndex(
        product: ShoppingListProduct,
        shoppingListId: String,
        updateList: Boolean,
    ) {
        // Runs on IO. A missing user ends the block quietly and nothing is changed.
        safeVoidCallWithContext(Dispatchers.IO) {
            val user = Firebase.auth.currentUser
                ?: return@safeVoidCallWithContext
            val userId = user.uid
                ?: return@safeVoidCallWithContext
            // One timestamp is reused for the Room update and the remote write, so both record the
            // same modification time.
            val now = Date()
            debug("Adding product $product for user $userId")

            // toIntOrNull returns null for a non-numeric id. For example, "4711" gives 4711, while
            // "apple-1" gives null and takes the custom-product path.
            val numericProductId =
                try {
                    product.productId.toIntOrNull()
                } catch (e: Throwable) {
                    AppLogger.error("Failed to execute block.", e)
                    null
                }
            // A product id that is not a number belongs to a custom product
            if (numericProductId == null) {
                debug("Detected custom product, adding to custom catalog")
                // The custom product is stored in the local catalog table first, then written
                // remotely on the background scope; this method does not wait for that write.
                localDatabase
                    .getCatalogAndCustomProductsDao()
                    .insert(product.toProductModel())
                scope.launch(
                    block = ProductUseCaseImplUpdateCustomProductAndClickIndexClosure2x1x1(
                        this@ProductUseCaseImpl,
                        userId,
                        product,
                    ),
                )
            }
            debug("Adding product...")
            // When updateList is false, only the custom-catalog step above can have run, and the
            // list's last-modified time is left untouched.
            if (!updateList) {
                return@safeVoidCallWithContext
            }
            // Room gets the new last-modified time before the remote update is launched with the
            // same time and user id.
            localDatabase.getShoppingListsDao().updateLastModified(shoppingListId, now)
            scope.launch(
                block = ProductUseCaseImplUpdateCustomProductAndClickIndexClosure2x1x2(
                    this@ProductUseCaseImpl,
                    shoppingListId,
                    now,
                    userId,
                ),
            )
        }
    }

    /**
     * Runs on IO with the current products, this instance and the list id; the worker decides
     * which products are cleared.
     */
    override suspend fun clearChecked(
        listId: String,
        shoppingListProducts: ShoppingListProducts,
    ): ApiResult<Unit> =
        safeResultWithContext(
            Dispatchers.IO,
            ProductUseCaseImplClearCheckedClosure2(shoppingListProducts, this, listId),
        )

    override suspend fun clearProductWithId(
        productDocumentId: String,
        shoppingListId: String,
    ): ApiResult<Unit> =
        safeResultWithContext(Dispatchers.IO) {
            // Without a signed-in user the block returns Unit straight away and nothing is
            // cleared.
            val user = Firebase.auth.currentUser
                ?: return@safeResultWithContext Unit
            val userId = user.uid
                ?: return@safeResultWithContext Unit
            val now = Date()

            // The row is cleared and the list's last-modified time set in Room. The remote clear
            // then runs on the background scope with the same timestamp and user id, and the
            // returned Unit does not wait for it.
            localDatabase.getProductsDao().clearById(productDocumentId)
            localDatabase.getShoppingListsDao().updateLastModified(shoppingListId, now)

            scope.launch(
                block = ProductUseCaseImplClearProductWithIdClosure2x1x1(
                    this@ProductUseCaseImpl,
                    shoppingListId,
                    now,
                    userId,
                    productDocumentId,
                ),
            )
            Unit
        }

    /**
     * Generic delete that clearAll calls with a predicate matching every product; the predicate
     * decides which of the given products are removed.
     */
    internal suspend fun deleteProducts(
        listId: String,
        shoppingListProducts: ShoppingListProducts,
        predicate: (ShoppingListProduct) -> Boolean,
    ): ApiResult<Unit> =
        safeResultWithContext(
            Dispatchers.IO,
            ProductUseCaseImplDeleteProductsClosure2(shoppingListProducts, predicate, this, listId),
        )

    override suspend fun moveProduct(
        fromShoppingListId: String,
        toShoppingListId: String,
        product: ShoppingListProduct,
    ): ApiResult<Unit> =
        safeResultWithContext(Dispatchers.IO) {
            // No signed-in user is checked here, unlike clearProductWithId and clearAll.
            debug("Move product $product from shoppingList $fromShoppingListId to $toShoppingListId")
            localDatabase.getProductsDao().delete(product)

            // The copy gets a new document id, an uppercase random UUID, and the target list id.
            // Every other field is carried over by copy().
            val movedProduct =
                product.copy(
                    documentId = UUID.randomUUID().toString().uppercase(),
                    listId = toShoppingListId,
                )
            localDatabase.getProductsDao().insert(movedProduct)

            // Both the original and the moved product, with both list ids, are handed to the
            // background write.
            scope.launch(
                block = ProductUseCaseImplMoveProductClosure2x1(
                    this@ProductUseCaseImpl,
                    fromShoppingListId,
                    toShoppingListId,
                    product,
                    movedProduct,
                ),
            )
            Unit
        }

    /**
     * Only products whose status is active are emitted, and flowOn moves the upstream Room work to
     * IO.
     */
    override suspend fun getProducts(
        shoppingListId: String,
    ): Flow<List<ShoppingListProduct>> =
        localDatabase
            .getProductsDao()
            .getProductsWithStatus(shoppingListId, ShoppingListProductData.Status.active)
            .flowOn(Dispatchers.IO)

    override suspend fun filteredAndSortedProducts(
        shoppingListId: String,
    ): Flow<ApiResult<FilteredAndSortedProducts>> =
        channelFlow {
            val send = ProductUseCaseImplFilteredAndSortedProductsClosure2x2(this)
            // combine waits until both the product flow and the category flow have emitted once,
            // then emits again whenever either changes. Each combined value goes to the send
            // wrapper built around this producer scope.
            getProducts(shoppingListId)
                .combine(
                    observeCategories(),
                    ProductUseCaseImplFilteredAndSortedProductsClosure2x1(this@ProductUseCaseImpl),
                ).collect { send(it) }
        }

    internal fun observeCategories(): Flow<List<CategoryModel>> =
        localDatabase.getCategoriesDao().observeAllCategories().flowOn(Dispatchers.IO)

    internal fun sortProducts(listProducts: List<ShoppingListProduct>): List<ShoppingListProduct> {
        val lastCheckedAtComparator = LastCheckedAtComparator()
        // sortedWith is stable and returns a new list, leaving the input untouched; elements that
        // compare equal keep their input order.
        return listProducts.sortedWith(NameTiebreaker(lastCheckedAtComparator))
    }

    internal fun sortProductsByCategories(
        listProducts: List<ShoppingListProduct>,
        categoriesModel: List<CategoryModel>,
    ): List<ShoppingListProduct> {
        // An empty category list falls back to ProductNameComparator alone.
        val comparator: Comparator<ShoppingListProduct> =
            if (categoriesModel.isNotEmpty()) {
                // associateBy keeps the last category when two share a categoryId.
                val categoriesById = categoriesModel.associateBy { it.categoryId }
                val categorySortComparator = CategorySortComparator<ShoppingListProduct>(categoriesById)
                // The sort comparator is wrapped by the popularity comparator, which also gets the
                // category map, and NameTiebreaker wraps both.
                val popularityComparator = CategoryPopularityComparator(categorySortComparator, categoriesById)
                NameTiebreaker(popularityComparator)
            } else {
                ProductNameComparator()
            }
        return listProducts.sortedWith(comparator)
    }

    override suspend fun clearAll(
        shoppingListId: String,
        shoppingListProducts: ShoppingListProducts,
    ): ApiResult<Unit> =
        safeResultWithContext(Dispatchers.IO) {
            val user = Firebase.auth.currentUser
                ?: return@safeResultWithContext Unit
            val userId = user.uid
                ?: return@safeResultWithContext Unit
            val now = Date()

            // The list's last-modified time and its remote update are issued before the products
            // are deleted, so the remote write is already launched even if the local delete later
            // fails.
            localDatabase.getShoppingListsDao().updateLastModified(shoppingListId, now)

            scope.launch(
                block = ProductUseCaseImplClearAllClosure2x1x1(
                    this@ProductUseCaseImpl,
                    shoppingListId,
                    now,
                    userId,
                ),
            )

            // The predicate { true } selects every product passed in.
            val result = deleteProducts(shoppingListId, shoppingListProducts) { true }
            // A failed result, or one without data, is turned into a thrown exception so it is not
            // reported as Unit. When the result carries no exception, an IllegalStateException is
            // thrown instead.
            if (!result.isSuccess || result.data == null) {
                throw result.exception
                    ?: IllegalStateException("Result is failed, but no exception is provided")
            }
            Unit
        }

    override suspend fun check(
        shoppingListId: String,
        product: ShoppingListProduct,
        checked: Boolean,
        manualCheck: Boolean,
    ): ApiResult<Unit> =
        safeResultWithContext(Dispatchers.IO) {
            val now = Date()
            debug(
                "Item ${product.name.en} is checked: $checked " +
                    "and status is $product. $product",
            )

            // checkedDate is null when unchecking, so applyCheckState keeps the previous
            // lastCheckedAt unless manualCheck clears it.
            val checkedDate = if (checked) now else null

            val updatedShoppingListProduct =
                product.applyCheckState(
                    newChecked = checked,
                    lastCheckUpdate = checkedDate,
                    clearCheckedAt = manualCheck,
                    lastModifiedDate = now,
                )

            // update() replaces the stored row with the new check state. The background write then
            // receives the original product plus the flags and checkedDate, not the updated copy.
            localDatabase.getProductsDao().update(updatedShoppingListProduct)
            localDatabase.getShoppingListsDao().updateLastModified(shoppingListId, now)

            scope.launch(
                block = ProductUseCaseImplCheckClosure2x1(
                    this@ProductUseCaseImpl,
                    shoppingListId,
                    now,
                    product,
                    checked,
                    manualCheck,
                    checkedDate,
                ),
            )
            Unit
        }

    override suspend fun uploadAttachmentPicture(
        listId: String,
        productDocumentId: String,
        imageBitmap: Bitmap,
        resObject: ResultCallback<String>,
    ) {
        val now = Date()
        val stream = ByteArrayOutputStream()
        // The bitmap is encoded into memory as JPEG at quality 20 on the 0–100 scale, and the raw
        // bytes are uploaded.
        imageBitmap.compress(
            Bitmap.CompressFormat.JPEG,
            20,
            stream,
        )

        // The upload is attempted even without a signed-in user; only the list's last-modified
        // update below requires one.
        productsService.uploadAttachmentPicture(
            listId,
            productDocumentId,
            stream.toByteArray(),
            resObject,
        )

        val user = Firebase.auth.currentUser ?: return
        val userId = user.uid ?: return

        shoppingListService.updateLastModified(listId, now, userId)
    }

    override suspend fun deleteAttachmentPicture(
        listId: String,
        product: ShoppingListProduct,
        resObject: ResultCallback<Unit>,
    ) {
        val now = Date()

        // The URL is cleared in Room even with no signed-in user. In that case the remote delete
        // and the last-modified update are skipped, and resObject is never passed on.
        val updatedProduct = product.applyImageUrl(null, now)
        localDatabase.getProductsDao().update(updatedProduct)

        val user = Firebase.auth.currentUser ?: return
        val userId = user.uid ?: return

        productsService.deleteProductAttachmentPictureUrl(
            listId,
            product.documentId,
            userId,
            resObject,
        )
        shoppingListService.updateLastModified(listId, now, userId)
    }

    override suspend fun updateAttachmentPictureUrl(
        listId: String,
        product: ShoppingListProduct,
        url: String,
        resObject: ResultCallback<Unit>,
    ) {
        val now = Date()
        // Same order as deletion: Room first, then the remote URL and list timestamp only for a
        // signed-in user.
        val updatedProduct = product.applyImageUrl(url, now)
        localDatabase.getProductsDao().update(updatedProduct)

        val user = Firebase.auth.currentUser ?: return
        val userId = user.uid ?: return

        productsService.updateProductAttachmentPictureUrl(
            listId,
            product.documentId,
            url,
            userId,
            resObject,
        )
        shoppingListService.updateLastModified(listId, now, userId)
    }

    override suspend fun scanProductImage(
        image: String,
        language: String,
        scanType: ScanType,
        resObject: ResultCallback<ScannedUiModel>,
    ) {
        // The scan result arrives through resObject, not as a return value.
        productsService.readProductsFromImage(
            image,
            language,
            scanType,
            resObject,
        )
    }

    /**
     * Runs on IO and hands the product, the new name, this instance and the list id to the worker.
     */
    override suspend fun editCustomProductName(
        product: ShoppingListProduct,
        listId: String,
        name: String,
    ): ApiResult<Unit> =
        safeResultWithContext(
            Dispatchers.IO,
            ProductUseCaseImplEditCustomProductNameClosure2(product, name, this, listId),
        )

    override suspend fun getProductsForCategory(categoryId: Int): ApiResult<List<ShoppingListProduct>> =
        safeResultWithContext(Dispatchers.IO) {
            // categoryId is widened to Long for the DAO, and the rows are copied to a mutable list
            // so they can be sorted in place.
            val products =
                localDatabase
                    .getCatalogAndCustomProductsDao()
                    .getProductsByCategoryId(categoryId.toLong())
                    .toMutableList()
            // ClickIndexComparator is the innermost comparator, wrapped by PopularityTiebreaker
            // and then by ProductNameTiebreaker.
            products.sortWith(ProductNameTiebreaker(PopularityTiebreaker(ClickIndexComparator())))
            products.toShoppingListProduct()
        }

    private fun ShoppingListProduct.applyImageUrl(
        imageUrl: String?,
        lastModifiedUpdate: Date?,
    ): ShoppingListProduct {
        // A null lastModifiedUpdate keeps the existing lastModified. lastModifiedBy is always
        // overwritten with the current user's id, or with null when signed out.
        val modifiedDate = lastModifiedUpdate ?: lastModified
        val user = Firebase.auth.currentUser
        val userId = user?.uid
        return copy(
            lastModified = modifiedDate,
            lastModifiedBy = userId,
            attachmentImage = imageUrl,
        )
    }

    internal fun ShoppingListProduct.applyCheckState(
        newChecked: Boolean,
        lastCheckUpdate: Date?,
        clearCheckedAt: Boolean,
        lastModifiedDate: Date?,
    ): ShoppingListProduct {
        // clearCheckedAt wins over everything. With check(): checked=true and manualCheck=false
        // stores now; checked=false and manualCheck=false keeps the old lastCheckedAt;
        // manualCheck=true stores null whatever was checked.
        val finalCheckUpdate = if (clearCheckedAt) null else lastCheckUpdate ?: lastCheckedAt

        // lastModifiedBy becomes null when no user is signed in.
        val user = Firebase.auth.currentUser
        val userId = user?.uid
        return copy(
            checked = newChecked,
            lastCheckedAt = finalCheckUpdate,
            lastModified = lastModifiedDate,
            lastModifiedBy = userId,
        )
    }

    /**
     * Logs an error if the product's `documentId` is `null` or empty.
     */
    internal fun validateDocumentId(
        product: ShoppingListProduct,
        sourceProduct: ShoppingListProduct,
    ) {
        // Covers both a null and an empty documentId.
        if (product.documentId.isNullOrEmpty()) {
            val message =
                "Document id == null for product $product " +
                    "from product $sourceProduct"
            // The exception carries the same message into the log call; it is not thrown on this
            // line.
            error(message, IllegalStateException(message))
        }
    }
}

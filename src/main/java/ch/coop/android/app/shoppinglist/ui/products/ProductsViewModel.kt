/*
 * Backs a products screen by exposing the selected list's products as a nullable ApiResult state
 * flow and forwarding user actions to the product, list and caching use cases. observeData follows
 * the selected list id, and the one collector it starts is kept in job so that a later call
 * cancels the earlier one. Most actions launch a coroutine in viewModelScope and report their
 * outcome through a ResultCallback that is handed to the caller's lambda. addProductAgain and
 * toggle return nothing to the caller, and updateProductState changes the product it is given in
 * place.
 */
package ch.coop.android.app.shoppinglist.ui.products

import android.graphics.Bitmap
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import ch.coop.android.app.shoppinglist.common.result.ApiResult
import ch.coop.android.app.shoppinglist.common.result.ResultCallback
import ch.coop.android.app.shoppinglist.services.product.model.ShoppingListProduct
import ch.coop.android.app.shoppinglist.services.product.model.ShoppingListProducts
import ch.coop.android.app.shoppinglist.ui.products.model.ProductsUiModel
import ch.coop.android.app.shoppinglist.ui.scan_products.model.ScanType
import ch.coop.android.app.shoppinglist.ui.scan_products.model.ScannedUiModel
import ch.coop.android.app.shoppinglist.usecase.product.ProductUseCase
import ch.coop.android.app.shoppinglist.usecase.updates.RoomCachingUseCase
import ch.coop.android.app.shoppinglist.usecase.list.ShoppingListUseCase
import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.transformLatest
import ch.coop.android.app.shoppinglist.services.updates.ShoppingListUpdatesService
import ch.coop.android.app.shoppinglist.common.log.AppLogger

@OptIn(ExperimentalCoroutinesApi::class)
class ProductsViewModel(
    internal val productUseCase: ProductUseCase,
    private val shoppingListUpdatesService: ShoppingListUpdatesService,
    internal val shoppingListUseCase: ShoppingListUseCase,
    internal val roomCachingUseCase: RoomCachingUseCase,
) : ViewModel() {

    /**
     * Null means no result has been published yet, so collectors must handle null before the first
     * success or failure.
     */
    internal val mutableUiState = MutableStateFlow<ApiResult<ProductsUiModel>?>(null)
    val uiState: StateFlow<ApiResult<ProductsUiModel>?> = mutableUiState.asStateFlow()

    /**
     * Holds the single observer started by observeData, so that replaceJob can stop it before a
     * new one takes its place.
     */
    private var job: Job? = null

    /**
     * Cancelling the old job first stops repeated observeData calls from leaving several
     * collectors running on the selected-list flow at the same time.
     */
    private fun replaceJob(newJob: Job) {
        job?.run {
            if (isActive) {
                cancel()
            }
        }
        job = newJob
    }

    /**
     * The use case's filtered and sorted flow is wrapped so that it emits
     * ApiResult<ProductsUiModel> values instead of the raw product data.
     */
    internal suspend fun products(listId: String): Flow<ApiResult<ProductsUiModel>> {
        return ProductsViewModelProductsInlinedMapClosure(productUseCase.filteredAndSortedProducts(listId))
    }

    /**
     * Nothing is reported back to the caller, so a failure inside addProductAgain is not surfaced
     * here.
     */
    fun addProductAgain(product: ShoppingListProduct, listId: String) {
        viewModelScope.launch {
            productUseCase.addProductAgain(listId, product)
        }
    }

    fun clearAllCheckedProducts(
        listId: String,
        products: ShoppingListProducts,
        callback: (ResultCallback<Unit>) -> Unit,
    ) {
        // The launched block is built from the caller's callback, this view model and the
        // arguments, and the outcome is reported through that callback.
        viewModelScope.launch(
            block = ProductsViewModelClearAllCheckedProductsClosure(callback, this, listId, products)
        )
    }

    fun clearAllProducts(
        listId: String,
        products: ShoppingListProducts,
        callback: (ResultCallback<Unit>) -> Unit,
    ) {
        viewModelScope.launch(
            block = ProductsViewModelClearAllProductsClosure(callback, this, listId, products)
        )
    }

    fun clearProductWithId(
        listId: String,
        productId: String,
        callback: (ResultCallback<Unit>) -> Unit,
    ) {
        viewModelScope.launch(
            block = ProductsViewModelClearProductWithIdClosure(callback, this, listId, productId)
        )
    }

    fun deleteAttachmentPictureUrl(
        listId: String,
        product: ShoppingListProduct,
        callback: (ResultCallback<Unit>) -> Unit,
    ) {
        viewModelScope.launch(
            block = ProductsViewModelDeleteAttachmentPictureUrlClosure(callback, this, listId, product)
        )
    }

    fun editCustomProductName(
        product: ShoppingListProduct,
        listId: String,
        newName: String,
        callback: (ResultCallback<Unit>) -> Unit,
    ) {
        viewModelScope.launch(
            block = ProductsViewModelEditCustomProductNameClosure(callback, this, product, listId, newName)
        )
    }

    fun editProductDescription(
        product: ShoppingListProduct,
        listId: String,
        newDescription: String,
        callback: (ResultCallback<Unit>) -> Unit,
    ) {
        viewModelScope.launch(
            block = ProductsViewModelEditProductDescriptionClosure(callback, this, product, listId, newDescription)
        )
    }

    internal suspend fun updateProductState(product: ShoppingListProduct) {
        // A product without a listId is skipped and its showNewIcon stays unchanged.
        val listId = product.listId ?: return
        // If lastModified is null, the ?: return runs while the arguments are being evaluated, so
        // neither the service call nor the assignment happens; a null lastModifiedBy is passed on
        // as an empty string.
        product.showNewIcon = shoppingListUpdatesService.isThereAProductUpdate(
            listId,
            product.documentId,
            product.lastModified ?: return,
            product.lastModifiedBy.orEmpty(),
            null
        )
        // The product is saved only when an update was detected, so products already seen are not
        // written again.
        if (product.showNewIcon) {
            shoppingListUpdatesService.saveProduct(
                listId,
                product
            )
        }
    }

    fun getProductsForCategory(
        category: Int,
        callback: (ResultCallback<List<ShoppingListProduct>?>) -> Unit,
    ) {
        viewModelScope.launch {
            val products = productUseCase.getProductsForCategory(category)
            // The caller registers its handlers on the callback before the result is delivered.
            val resultCallback = ResultCallback.create<List<ShoppingListProduct>?>()
            callback.invoke(resultCallback)
            // Exceptions thrown while reading the result or while running the caller's handlers
            // are logged, so they do not reach viewModelScope.
            try {
                if (products.isSuccess()) {
                    resultCallback.onSuccess(products.data())
                } else {
                    resultCallback.onError(products.error())
                }
            } catch (e: Throwable) {
                AppLogger.error("Failed to execute block.", e)
            }
        }
    }

    fun moveProduct(
        currentListId: String,
        newListId: String,
        product: ShoppingListProduct,
        callback: (ResultCallback<Unit>) -> Unit,
    ) {
        viewModelScope.launch(
            block = ProductsViewModelMoveProductClosure(callback, this, currentListId, newListId, product)
        )
    }

    fun observeData() {
        // The named coroutine runs on Dispatchers.Default and becomes the tracked job, replacing
        // any earlier observer.
        replaceJob(viewModelScope.launch(Dispatchers.Default + CoroutineName("listIdCoroutineObserver")) {
            // distinctUntilChanged keeps a repeated emission of the same list id from restarting
            // the pipeline. transformLatest cancels the work for the previous id as soon as a new
            // id arrives. catch only sees upstream errors: it logs them and ends the flow, so
            // observing stops until observeData is called again.
            shoppingListUseCase.selectedListIdFlow()
                .flowOn(Dispatchers.Default)
                .distinctUntilChanged()
                .transformLatest(
                    ProductsViewModelObserveDataInvokeSuspendInlinedFlatMapLatestClosure1x1(this@ProductsViewModel)
                )
                .onEach(ProductsViewModelObserveDataClosure1x2(this@ProductsViewModel))
                .catch { AppLogger.error("Failed to observe the products.", it) }
                .collectLatest(ProductsViewModelObserveDataClosure1x3(this@ProductsViewModel))
        })
    }

    fun productsUnparsed(
        listId: String,
        callback: (ResultCallback<ShoppingListProducts>) -> Unit,
    ): Job {
        // The callback is created and handed to the caller before the launch, so the caller's
        // handlers are registered before any result can be delivered.
        val resultCallback = ResultCallback.create<ShoppingListProducts>()
        callback.invoke(resultCallback)
        // The Job is returned so that the caller can cancel the load.
        return viewModelScope.launch(Dispatchers.Default) {
            // first() takes only the current snapshot of the products; later changes to the list
            // are not delivered through this callback.
            val products = productUseCase.getProducts(listId).first()
            // An empty list is reported as a failure. For example, a list with zero products
            // reaches onError with the error of ApiResult.failure() and never reaches onSuccess.
            val result = if (products.isNotEmpty()) {
                ApiResult.success(ShoppingListProducts(products.toMutableList()))
            } else {
                ApiResult.failure()
            }
            try {
                if (result.isSuccess()) {
                    resultCallback.onSuccess(result.data())
                } else {
                    resultCallback.onError(result.error())
                }
            } catch (e: Throwable) {
                AppLogger.error("Failed to execute block.", e)
            }
        }
    }

    fun readProductsFromImage(
        image: String,
        language: String,
        scanType: ScanType,
        callback: (ResultCallback<ScannedUiModel>) -> Unit,
    ) {
        // The image string, language and scan type are passed unchanged to the block, which
        // reports a ScannedUiModel through the callback.
        viewModelScope.launch(
            block = ProductsViewModelReadProductsFromImageClosure(callback, this, image, language, scanType)
        )
    }

    fun replaceProductWithExistingOne(
        listId: String,
        product: ShoppingListProduct,
        existingProduct: ShoppingListProduct,
        newDescription: String,
        callback: (ResultCallback<Unit>) -> Unit,
    ) {
        viewModelScope.launch(
            block = ProductsViewModelReplaceProductWithExistingOneClosure(
                callback,
                this,
                listId,
                product,
                existingProduct,
                newDescription
            )
        )
    }

    fun toggle(
        listId: String,
        product: ShoppingListProduct,
    ) {
        viewModelScope.launch {
            // The new state is the negation of the checked value on the instance passed in. For
            // example, checked = true sends false; if the caller passes a stale copy, the negation
            // is computed from that stale value.
            productUseCase.check(
                listId,
                product,
                product.checked.not(),
            )
        }
    }

    fun updateAttachmentPictureUrl(
        listId: String,
        product: ShoppingListProduct,
        url: String,
        callback: (ResultCallback<Unit>) -> Unit,
    ) {
        viewModelScope.launch(
            block = ProductsViewModelUpdateAttachmentPictureUrlClosure(callback, this, listId, product, url)
        )
    }

    fun uploadAttachmentPicture(
        listId: String,
        productId: String,
        image: Bitmap,
        callback: (ResultCallback<String>) -> Unit,
    ) {
        // The bitmap is passed to the block, and the callback reports a String result once the
        // upload finishes.
        viewModelScope.launch(
            block = ProductsViewModelUploadAttachmentPictureClosure(callback, this, listId, productId, image)
        )
    }
}

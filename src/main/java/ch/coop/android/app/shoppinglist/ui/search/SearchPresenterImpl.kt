/*
 * Carries out the search screen's actions by launching coroutines on the scope field and passing
 * their outcomes back through ResultCallback objects. For adding to a list and for searching, the
 * callback object is created and handed to the caller before any suspending work starts. deliver
 * then routes the finished ApiResult to onSuccess or onFailure. The selected list id from
 * ShoppingListUseCase decides where a product is added and is also passed to the refine screen.
 * Search results and recent products come from SearchUseCase as flows.
 */
package ch.coop.android.app.shoppinglist.ui.search

import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.core.os.bundleOf
import androidx.lifecycle.Lifecycle
import androidx.navigation.NavController
import ch.coop.android.app.shoppinglist.R
import ch.coop.android.app.shoppinglist.common.log.tealium.TealiumEventLabel
import ch.coop.android.app.shoppinglist.common.result.ApiResult
import ch.coop.android.app.shoppinglist.common.result.ResultCallback
import ch.coop.android.app.shoppinglist.services.common.model.forCurrentLanguage
import ch.coop.android.app.shoppinglist.services.product.model.ShoppingListProduct
import ch.coop.android.app.shoppinglist.services.product.model.ShoppingListProducts
import ch.coop.android.app.shoppinglist.services.user.ExtendedUserDataService
import ch.coop.android.app.shoppinglist.usecase.list.ShoppingListUseCase
import ch.coop.android.app.shoppinglist.usecase.login.LoginUseCase
import ch.coop.android.app.shoppinglist.usecase.product.ProductUseCase
import ch.coop.android.app.shoppinglist.usecase.search.SearchUseCase
import ch.coop.android.app.shoppinglist.usecase.updates.RoomCachingUseCase
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.channelFlow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.launch

/**
 * The search screen's presenter: searches the catalog, adds the picked product to the selected list,
 * keeps the user's custom catalog (add a new custom product, delete one) and opens a product's refine screen.
 */
class SearchPresenterImpl(
    uiScope: CoroutineScope,
    private val searchUseCase: SearchUseCase,
    private val productUseCase: ProductUseCase,
    private val shoppingListUseCase: ShoppingListUseCase,
    internal val loginUseCase: LoginUseCase,
    internal val extendedUserDataService: ExtendedUserDataService,
    internal val roomCachingUseCase: RoomCachingUseCase,
) : SearchView {

    /**
     * Starts as the UI scope passed in. Every launch in this class uses whatever scope is set here
     * at the moment of the call.
     */
    override var scope: CoroutineScope = uiScope
    override var lifecycle: Lifecycle? = null

    /** A mail to the support about a product the catalog doesn't know. */
    override fun createProductIntent(context: Context, product: ShoppingListProduct): Intent =
        Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:")).apply {
            // EXTRA_EMAIL takes an array of addresses, hence the one-element array holding the
            // support address.
            putExtra(Intent.EXTRA_EMAIL, arrayOf(context.getString(R.string.support_email)))
            putExtra(Intent.EXTRA_SUBJECT, context.getString(R.string.email_subject_feedback))
            putExtra(Intent.EXTRA_TEXT, product.name.forCurrentLanguage())
        }

    /**
     * Starts loadFrequent in a child coroutine while collecting recentProducts in the same channel
     * flow. Cancelling the collector cancels both. loadFrequent runs until cancelled and a
     * StateFlow never completes, so this flow never ends on its own.
     */
    override fun observeSearchResults(): Flow<ShoppingListProducts> = channelFlow {
        launch { searchUseCase.loadFrequent() }
        searchUseCase.recentProducts.collect { send(it) }
    }

    override fun observeProducts(): Flow<ShoppingListProducts?> = flow {
        // Emits one value, the data of recent(), and then completes.
        emit(searchUseCase.recent().data)
    }

    /**
     * Each read of this property builds a new one-shot flow, because the getter calls
     * observeProducts again.
     */
    override val emptySearchProducts: Flow<ShoppingListProducts?>
        get() = observeProducts()

    override fun updateProducts(shoppingListProduct: ShoppingListProduct, addedProductsSnapshot: ShoppingListProducts?) {
        maybeAddAsCustomProduct(addedProductsSnapshot, shoppingListProduct)
    }

    /** Adds [product] to the user's custom catalog when it is a custom product [products] don't hold yet. */
    fun maybeAddAsCustomProduct(products: ShoppingListProducts?, product: ShoppingListProduct) {
        // The add runs in a launched closure, so this method returns before the custom-catalog
        // check or insert has finished.
        scope.launch { SearchPresenterImplMaybeAddAsCustomProductClosure(products, product, this@SearchPresenterImpl)(this) }
    }

    override fun navigateToProduct(product: ShoppingListProduct, navController: NavController) {
        // Launched because selectedListId suspends. The refine screen receives the product, that
        // list id (which may be null) and showKeyboard set to true.
        scope.launch {
            navController.navigate(
                R.id.refineFragment,
                bundleOf("product" to product, "listId" to shoppingListUseCase.selectedListId(), "showKeyboard" to true)
            )
        }
    }

    override fun addProductToList(
        product: ShoppingListProduct,
        ignoredByCheckedProductList: List<ShoppingListProduct>,
        tealiumEventLabel: TealiumEventLabel,
        callback: (ResultCallback<ShoppingListProduct>) -> Unit
    ) {
        scope.launch {
            val resultCallback = ResultCallback.create<ShoppingListProduct>()
            callback(resultCallback)
            // With no list selected, the add is never attempted and the callback receives an
            // IllegalStateException as a failure.
            val listId = shoppingListUseCase.selectedListId()
            val result = if (listId == null) {
                ApiResult.failure(IllegalStateException("No list selected"))
            } else {
                // The checked products to ignore and the analytics label are passed on unchanged
                // to the product use case.
                productUseCase.addOrRemoveSearchedProduct(
                    listId, product, ignoredByCheckedProductList, tealiumEventLabel = tealiumEventLabel
                )
            }
            deliver(result, resultCallback)
        }
    }

    override fun deleteFromSearchResults(
        product: ShoppingListProduct,
        userId: String?,
        callback: (ResultCallback<Unit>) -> Unit
    ) {
        // Deletion also runs in a launched closure, which receives the user id, the caller's
        // callback factory and the product.
        scope.launch { SearchPresenterImplDeleteFromSearchResultsClosure1x1(userId, callback, this@SearchPresenterImpl, product)(this) }
    }

    override fun search(query: String, fullMatch: Boolean, callback: (ResultCallback<ShoppingListProducts>) -> Unit) {
        scope.launch {
            val resultCallback = ResultCallback.create<ShoppingListProducts>()
            callback(resultCallback)
            // fullMatch true asks for products whose name or synonym is exactly the query; false
            // asks for the ranked search with fuzzy fallbacks.
            deliver(if (fullMatch) searchUseCase.searchFullMatch(query) else searchUseCase.search(query), resultCallback)
        }
    }

    /**
     * A success passes its data, which may be null, to onSuccess; anything else passes the error
     * to onFailure. For example, a search yielding three products reaches onSuccess with those
     * three.
     */
    private fun <T> deliver(result: ApiResult<out T?>, resultCallback: ResultCallback<T>) {
        if (result.isSuccess) resultCallback.onSuccess(result.data) else resultCallback.onFailure(result.error)
    }
}

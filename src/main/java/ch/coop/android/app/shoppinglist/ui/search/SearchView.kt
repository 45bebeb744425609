package ch.coop.android.app.shoppinglist.ui.search

import android.content.Context
import android.content.Intent
import androidx.navigation.NavController
import ch.coop.android.app.shoppinglist.common.result.ResultCallback
import ch.coop.android.app.shoppinglist.common.log.tealium.TealiumEventLabel
import ch.coop.android.app.shoppinglist.services.product.model.ShoppingListProduct
import ch.coop.android.app.shoppinglist.services.product.model.ShoppingListProducts
import ch.coop.android.app.shoppinglist.common.presenter.LoggingPresenter
import kotlinx.coroutines.flow.Flow

/**
 * Search screen contract. Async outcomes reach the caller through the ResultCallback handed to
 * each callback parameter, not through a return value.
 */
interface SearchView: LoggingPresenter {
    fun createProductIntent(context: Context, product: ShoppingListProduct): Intent

    /** The catalog products clicked most (the frequent tab), kept in step with Room while collected. */
    fun observeSearchResults(): Flow<ShoppingListProducts>

    /** The selected list's products. */
    fun observeProducts(): Flow<ShoppingListProducts?>

    /** The selected list's products for the recent tab, read anew by each collector. */
    val emptySearchProducts: Flow<ShoppingListProducts?>

    /** After [shoppingListProduct] was added: a custom product the [addedProductsSnapshot] lacks goes into the user's custom catalog. */
    fun updateProducts(shoppingListProduct: ShoppingListProduct, addedProductsSnapshot: ShoppingListProducts?)

    fun navigateToProduct(
        product: ShoppingListProduct,
        navController: NavController
    )

    /**
     * The callback's ResultCallback carries the added product on success, or the failure.
     */
    fun addProductToList(
        product: ShoppingListProduct,
        ignoredByCheckedProductList: List<ShoppingListProduct>,
        tealiumEventLabel: TealiumEventLabel,
        callback: (ResultCallback<ShoppingListProduct>) -> Unit
    )

    /** Removes the custom [product] from the user's custom catalog, then refreshes the cache. */
    fun deleteFromSearchResults(
        product: ShoppingListProduct,
        userId: String?,
        callback: (ResultCallback<Unit>) -> Unit
    )

    /** Catalog products matching [query]; with [fullMatch] only those whose name or a synonym is exactly [query]. */
    fun search(query: String, fullMatch: Boolean = false, callback: (ResultCallback<ShoppingListProducts>) -> Unit)
}

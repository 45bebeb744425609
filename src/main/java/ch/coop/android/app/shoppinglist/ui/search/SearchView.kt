package ch.coop.android.app.shoppinglist.ui.search

import android.content.Context
import android.content.Intent
import androidx.navigation.NavController
import ch.coop.android.app.shoppinglist.common.result.ResultCallback
import ch.coop.android.app.shoppinglist.common.log.tealium.TealiumEventLabel
import ch.coop.android.app.shoppinglist.services.product.model.ShoppingListProduct
import ch.coop.android.app.shoppinglist.services.product.model.ShoppingListProducts
import ug.h_2
import ch.coop.android.app.shoppinglist.common.presenter.LoggingPresenter

interface SearchView: LoggingPresenter {
    fun createProductIntent(context: Context, product: ShoppingListProduct): Intent

    fun observeSearchResults(): h_2<ShoppingListProducts?>

    fun observeProducts(): h_2<ShoppingListProducts?>

    fun updateProducts(shoppingListProduct: ShoppingListProduct, addedProductsSnapshot: ShoppingListProducts)

    fun navigateToProduct(
        product: ShoppingListProduct,
        navController: NavController
    )

    fun addProductToList(
        product: ShoppingListProduct,
        ignoredByCheckedProductList: List<ShoppingListProduct>,
        tealiumEventLabel: TealiumEventLabel,
        callback: (ResultCallback<ShoppingListProduct>) -> Unit
    )

    fun deleteFromSearchResults(
        product: ShoppingListProduct,
        documentId: String?,
        callback: (ResultCallback<Unit>) -> Unit
    )

    fun search(query: String, forceRefresh: Boolean = false, callback: (ResultCallback<ShoppingListProducts>) -> Unit)
}

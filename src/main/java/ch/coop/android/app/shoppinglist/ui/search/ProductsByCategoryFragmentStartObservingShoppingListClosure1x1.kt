/*
 * Collects the view model's UI state, and for each successful result carrying data it joins the
 * checked and unchecked products into one list, gives it to the products grid and refreshes the
 * grid's check marks on the main thread.
 */
package ch.coop.android.app.shoppinglist.ui.search

import ch.coop.android.app.shoppinglist.services.product.model.ShoppingListProduct
import ch.coop.android.app.shoppinglist.ui.products.model.ProductsUiModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.withContext

internal class ProductsByCategoryFragmentStartObservingShoppingListClosure1x1(
    private val fragment: ProductsByCategoryFragment
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        fragment.viewModel.uiState.collectLatest { result ->
            if (result != null && result.isSuccess) {
                // The outer check already skips null and failed results, so the only result that
                // reaches the throw below is a successful one with null data.
                if (result.isSuccess && result.data != null) {
                    val value: ProductsUiModel = result.data
                    val list = mutableListOf<ShoppingListProduct>()
                    list.addAll(value.checked.products)
                    list.addAll(value.unchecked.products)
                    // The grid is only touched on the main thread.
                    withContext(Dispatchers.Main) {
                        // If the binding or the grid is null, both updates are skipped.
                        fragment.binding?.productsGrid?.lastKnownProductsInList = list
                        fragment.binding?.productsGrid?.updateCheckMarks()
                    }
                } else {
                    throw result.error ?: IllegalStateException("Result is failed, but no exception is provided")
                }
            }
        }
    }
}

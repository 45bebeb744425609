/*
 * Reacts to a shopping-list result by recomputing each frequent product's status and checked flag
 * from the list's checked and unchecked products. The recomputed list replaces frequent products,
 * then the search grid's checkmarks are refreshed on the main thread. Null or failed results
 * change nothing, while a success without data throws.
 */
package ch.coop.android.app.shoppinglist.ui.search

import ch.coop.android.app.shoppinglist.common.result.ApiResult
import ch.coop.android.app.shoppinglist.common.model.generated.models.ShoppingListProductData
import ch.coop.android.app.shoppinglist.services.product.model.ShoppingListProduct
import ch.coop.android.app.shoppinglist.services.product.model.customContains
import ch.coop.android.app.shoppinglist.services.product.model.customFind
import ch.coop.android.app.shoppinglist.ui.products.model.ProductsUiModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class SearchFragmentOnViewCreatedClosure6x1x1(
    private val fragment: SearchFragment
) : suspend (ApiResult<ProductsUiModel>?) -> Unit {

    override suspend fun invoke(result: ApiResult<ProductsUiModel>?) {
        if (result != null) {
            if (result.isSuccess) {
                // isSuccess already holds here, so only null data reaches the throw below.
                if (result.isSuccess && result.data != null ) {
                    // The empty-query flag is read before frequent products change and is passed
                    // to the checkmark update.
                    result.data?.let { products ->
                        val wasEmptySearchQuery = fragment.isRecentTabWithEmptyQuery()
                        // Checked and unchecked products are merged into one list for the search grid's checkmarks
                        val mergedIngredients = mutableListOf<ShoppingListProduct>().apply {
                            addAll(products.checked.products)
                            addAll(products.unchecked.products)
                        }
                        // customContains decides active versus inactive; checked comes from the
                        // customFind match and is false when none is found.
                        val products = fragment.frequentProducts.map { product ->
                            val status: ShoppingListProductData.Status
                            val isChecked: Boolean
                            if (mergedIngredients.customContains(product, true)) {
                                status = ShoppingListProductData.Status.active
                                isChecked = mergedIngredients.customFind(product, true)?.checked ?: false
                            } else {
                                status = ShoppingListProductData.Status.inactive
                                isChecked = mergedIngredients.customFind(product, true)?.checked ?: false
                            }
                            product.copy(checked = isChecked, status = status)
                        }
                        // Reassigned rather than edited in place.
                        fragment.frequentProducts = products.toMutableList()

                        // Grid views are touched only on the main thread.
                        withContext(Dispatchers.Main) {
                            updateProductGridCheckmarks(fragment, mergedIngredients, wasEmptySearchQuery)
                        }
                    }
                } else {
                    // A missing error is replaced by an IllegalStateException so the throw always
                    // has an exception.
                    throw result.error ?: IllegalStateException("Result is failed, but no exception is provided")
                }
            }
        }
    }
}

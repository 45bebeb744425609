/*
 * Walks one emitted result and asks the view model to refresh each product, first the checked ones
 * and then the unchecked ones.
 */
package ch.coop.android.app.shoppinglist.ui.products

import ch.coop.android.app.shoppinglist.ui.products.model.ProductsUiModel
import ch.coop.android.app.shoppinglist.common.result.ApiResult

/** Refreshes the state of every checked and unchecked product of an emitted result. */
internal class ProductsViewModelObserveDataClosure1x2(
   private val viewModel: ProductsViewModel
) : suspend (ApiResult<ProductsUiModel>) -> Unit {
   override suspend fun invoke(value: ApiResult<ProductsUiModel>) {
      // A failure or a missing list gives null here, so that list is skipped without error.
      value.value?.checked?.products?.forEach { product ->
         viewModel.updateProductState(product)
      }

      value.value?.unchecked?.products?.forEach { product ->
         viewModel.updateProductState(product)
      }
   }
}

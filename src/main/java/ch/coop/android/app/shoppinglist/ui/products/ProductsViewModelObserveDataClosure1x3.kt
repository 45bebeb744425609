package ch.coop.android.app.shoppinglist.ui.products

import ch.coop.android.app.shoppinglist.ui.products.model.ProductsUiModel
import ch.coop.android.app.shoppinglist.common.result.ApiResult

/** Publishes each emitted result as the view model's current products. */
internal class ProductsViewModelObserveDataClosure1x3(
   private val viewModel: ProductsViewModel
) : suspend (ApiResult<ProductsUiModel>) -> Unit {
   override suspend fun invoke(value: ApiResult<ProductsUiModel>) {
      // Failures are published too, replacing any earlier successful value instead of keeping it.
      viewModel.mutableUiState.value = value
   }
}

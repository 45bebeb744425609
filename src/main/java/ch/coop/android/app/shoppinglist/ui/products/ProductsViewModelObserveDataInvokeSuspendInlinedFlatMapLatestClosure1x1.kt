package ch.coop.android.app.shoppinglist.ui.products

import ch.coop.android.app.shoppinglist.ui.products.model.ProductsUiModel
import ch.coop.android.app.shoppinglist.common.result.ApiResult
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll

/** Switches to the products flow of the latest list id. */
class ProductsViewModelObserveDataInvokeSuspendInlinedFlatMapLatestClosure1x1(
   private val viewModel: ProductsViewModel
) : suspend (FlowCollector<ApiResult<ProductsUiModel>>, String?) -> Unit {
   override suspend fun invoke(collector: FlowCollector<ApiResult<ProductsUiModel>>, p: String?) {
      // A null list id emits nothing and returns at once, so no products flow is collected for it.
      if (p != null) collector.emitAll(viewModel.products(p))
   }
}

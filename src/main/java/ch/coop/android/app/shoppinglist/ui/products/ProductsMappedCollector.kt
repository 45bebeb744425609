/*
 * Wraps a downstream collector of UI results so that each product result is converted and
 * forwarded at once, one for one, with no state kept between emissions.
 */
package ch.coop.android.app.shoppinglist.ui.products

import ch.coop.android.app.shoppinglist.ui.products.model.ProductsUiModel
import ch.coop.android.app.shoppinglist.usecase.product.model.FilteredAndSortedProducts
import ch.coop.android.app.shoppinglist.common.result.ApiResult
import kotlinx.coroutines.flow.FlowCollector

/** Converts filtered and sorted products into the UI model before passing them downstream. */
class ProductsMappedCollector(
   private val collector: FlowCollector<ApiResult<ProductsUiModel>>
) : FlowCollector<ApiResult<FilteredAndSortedProducts>> {
   override suspend fun emit(value: ApiResult<FilteredAndSortedProducts>) {
      val mapped: ApiResult<ProductsUiModel>
      if (value.isSuccess()) {
         val products = value.value as FilteredAndSortedProducts
         // Carries over the categories and the checked and unchecked lists, and always leaves the
         // first UI model field null.
         mapped = ApiResult.success(ProductsUiModel(null, products.categories, products.checked, products.unchecked))
      } else {
         // A failure that lacks an error still goes downstream as a failure.
         mapped = ApiResult.failure(value.error ?: IllegalStateException("No filtered and sorted products!"))
      }

      collector.emit(mapped)
   }
}

/*
 * Lazily maps an upstream product flow to UI results: nothing runs until collect is called, and
 * each collect starts a fresh upstream collection.
 */
package ch.coop.android.app.shoppinglist.ui.products

import ch.coop.android.app.shoppinglist.ui.products.model.ProductsUiModel
import ch.coop.android.app.shoppinglist.usecase.product.model.FilteredAndSortedProducts
import ch.coop.android.app.shoppinglist.common.result.ApiResult
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/** Flow of UI models mapped from the upstream filtered and sorted products. */
class ProductsViewModelProductsInlinedMapClosure(
   private val upstream: Flow<ApiResult<FilteredAndSortedProducts>>
) : Flow<ApiResult<ProductsUiModel>> {
   override suspend fun collect(collector: FlowCollector<ApiResult<ProductsUiModel>>) {
      // Every upstream emission passes through ProductsMappedCollector, so downstream sees
      // successes and failures in upstream order.
      upstream.collect(ProductsMappedCollector(collector))
   }
}

/*
 * Replaces a list product with an existing one as a suspend block: the caller first gets a fresh
 * callback, then the edit runs and its outcome is relayed to that callback, and last the cache is
 * refreshed in the given scope.
 */
package ch.coop.android.app.shoppinglist.ui.products

import ch.coop.android.app.shoppinglist.services.product.model.ShoppingListProduct
import ch.coop.android.app.shoppinglist.common.result.ResultCallback
import kotlinx.coroutines.CoroutineScope
import ch.coop.android.app.shoppinglist.common.log.AppLogger

internal class ProductsViewModelReplaceProductWithExistingOneClosure(
   private val onResult: (ResultCallback<Unit>) -> Unit,
   private val viewModel: ProductsViewModel,
   private val listId: String,
   private val product: ShoppingListProduct,
   private val existingProduct: ShoppingListProduct,
   private val searchText: String
) : suspend (CoroutineScope) -> Unit {
   override suspend fun invoke(scope: CoroutineScope) {
      val callback: ResultCallback<Unit> = ResultCallback.create()
      onResult.invoke(callback)
      val overrideResult = viewModel.productUseCase
         .editProductWithExistingProduct(searchText, product, existingProduct, listId)

      // Anything thrown while relaying the outcome is logged and not rethrown, so the cache update
      // below still runs on both success and failure.
      try {
         if (overrideResult.isSuccess()) {
            callback.onSuccess(overrideResult.value)
         } else {
            callback.onFailure(overrideResult.error)
         }
      } catch (e: Throwable) {
         AppLogger.error("Failed to execute block.", e)
      }

      viewModel.roomCachingUseCase.updateCache(scope)
   }
}

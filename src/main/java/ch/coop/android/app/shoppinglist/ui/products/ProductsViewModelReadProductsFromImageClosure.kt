/*
 * Starts a product scan of an image for one list as a suspend block run in a coroutine scope,
 * sharing one fresh callback between the caller and the scan.
 */
package ch.coop.android.app.shoppinglist.ui.products

import ch.coop.android.app.shoppinglist.ui.scan_products.model.ScanType
import ch.coop.android.app.shoppinglist.ui.scan_products.model.ScannedUiModel
import ch.coop.android.app.shoppinglist.common.result.ResultCallback
import kotlinx.coroutines.CoroutineScope

internal class ProductsViewModelReadProductsFromImageClosure(
   private val onResult: (ResultCallback<ScannedUiModel>) -> Unit,
   private val viewModel: ProductsViewModel,
   private val listId: String,
   private val imagePath: String,
   private val type: ScanType
) : suspend (CoroutineScope) -> Unit {
   override suspend fun invoke(scope: CoroutineScope) {
      val resultCallbackScan: ResultCallback<ScannedUiModel> = ResultCallback.create()
      // The caller receives the callback before scanProductImage is given the same instance to
      // report on.
      onResult.invoke(resultCallbackScan)
      viewModel.productUseCase.scanProductImage(listId, imagePath, type, resultCallbackScan)
   }
}

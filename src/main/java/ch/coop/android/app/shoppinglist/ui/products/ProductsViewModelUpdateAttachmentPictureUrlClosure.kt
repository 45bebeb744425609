/*
 * Sets a product's attachment picture URL as a suspend block: a fresh callback is created, handed
 * to the caller, then passed to the use case, which reports the outcome through it.
 */
package ch.coop.android.app.shoppinglist.ui.products

import ch.coop.android.app.shoppinglist.services.product.model.ShoppingListProduct
import ch.coop.android.app.shoppinglist.common.result.ResultCallback
import kotlinx.coroutines.CoroutineScope

internal class ProductsViewModelUpdateAttachmentPictureUrlClosure(
   private val onResult: (ResultCallback<Unit>) -> Unit,
   private val viewModel: ProductsViewModel,
   private val listId: String,
   private val product: ShoppingListProduct,
   private val pictureUrl: String
) : suspend (CoroutineScope) -> Unit {
   override suspend fun invoke(scope: CoroutineScope) {
      val callback: ResultCallback<Unit> = ResultCallback.create()
      onResult.invoke(callback)
      viewModel.productUseCase.updateAttachmentPictureUrl(listId, product, pictureUrl, callback)
   }
}

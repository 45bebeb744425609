/*
 * Deletes a product's attachment picture inside a coroutine. The caller gets a ResultCallback
 * first, and that same callback is then passed to the use case.
 */
package ch.coop.android.app.shoppinglist.ui.products

import ch.coop.android.app.shoppinglist.services.product.model.ShoppingListProduct
import kotlinx.coroutines.CoroutineScope
import ch.coop.android.app.shoppinglist.common.result.ResultCallback

internal class ProductsViewModelDeleteAttachmentPictureUrlClosure(private val callback: (ResultCallback<Unit>) -> Unit,
                                                                 private val model: ProductsViewModel,
                                                                 private val id: String,
                                                                 private val product: ShoppingListProduct) :
    suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val resultCallback = ResultCallback.create<Unit>()
        callback.invoke(resultCallback)

        // Delivering the outcome is left to deleteAttachmentPicture, since this method does not
        // check a result and does not catch or log exceptions itself.
        model.productUseCase.deleteAttachmentPicture(id, product, resultCallback)
    }
}

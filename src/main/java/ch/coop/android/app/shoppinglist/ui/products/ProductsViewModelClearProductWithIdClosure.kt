/*
 * Clears a single product from a list inside a coroutine. The caller gets a ResultCallback before
 * the use case runs, and success or error is then delivered to it.
 */
package ch.coop.android.app.shoppinglist.ui.products

import kotlinx.coroutines.CoroutineScope
import ch.coop.android.app.shoppinglist.common.log.AppLogger
import ch.coop.android.app.shoppinglist.common.result.ResultCallback

internal class ProductsViewModelClearProductWithIdClosure(private val callback: (ResultCallback<Unit>) -> Unit,
                                                         private val model: ProductsViewModel,
                                                         private val id: String,
                                                         private val productId: String) :
    suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val resultCallback = ResultCallback.create<Unit>()
        callback.invoke(resultCallback)

        // The use case takes productId first and id second, the reverse of the constructor order,
        // so keep the arguments in this order when editing.
        val result = model.productUseCase.clearProductWithId(productId, id)

        runCatching {
            if (result.isSuccess()) resultCallback.onSuccess(result.data()) else resultCallback.onError(result.error())
        }.onFailure {
            AppLogger.error("Failed to execute block.", it)
        }
    }
}

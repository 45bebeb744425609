/*
 * Runs the clear-all use case for one list inside a coroutine and reports the outcome through a
 * ResultCallback, which the caller receives first. On failure the use case's own error is
 * discarded and replaced, so handlers cannot tell failure causes apart.
 */
package ch.coop.android.app.shoppinglist.ui.products

import ch.coop.android.app.shoppinglist.services.product.model.ShoppingListProducts
import kotlinx.coroutines.CoroutineScope
import ch.coop.android.app.shoppinglist.common.log.AppLogger
import ch.coop.android.app.shoppinglist.common.result.ApiResult
import ch.coop.android.app.shoppinglist.common.result.ResultCallback

internal class ProductsViewModelClearAllProductsClosure(private val callback: (ResultCallback<Unit>) -> Unit,
                                                       private val model: ProductsViewModel,
                                                       private val id: String,
                                                       private val shoppingListProducts: ShoppingListProducts) :
    suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val resultCallback = ResultCallback.create<Unit>()
        // This is called before the use case so that the caller's handlers are in place when the
        // result is delivered.
        callback.invoke(resultCallback)

        var result = model.productUseCase.clearAll(id, shoppingListProducts)
        // Any error is reported as a generic failure
        if (!result.isSuccess()) {
            result = ApiResult.failure()
        }

        // A throw from onSuccess or onError is logged here instead of escaping invoke.
        runCatching {
            if (result.isSuccess()) resultCallback.onSuccess(result.data()) else resultCallback.onError(result.error())
        }.onFailure {
            AppLogger.error("Failed to execute block.", it)
        }
    }
}

/*
 * Deletes a product for a user as a suspend block that runs in a coroutine scope. It reports the
 * outcome through a ResultCallback and then refreshes the presenter's Room cache. A null userId
 * ends the block at once, with no callback, no delete and no refresh.
 */
package ch.coop.android.app.shoppinglist.ui.search

import ch.coop.android.app.shoppinglist.common.result.ResultCallback
import ch.coop.android.app.shoppinglist.services.product.model.ShoppingListProduct
import kotlinx.coroutines.CoroutineScope
import ch.coop.android.app.shoppinglist.services.user.ExtendedUserDataService
import ch.coop.android.app.shoppinglist.common.log.AppLogger

internal class SearchPresenterImplDeleteFromSearchResultsClosure1x1(
    private val userId: String?,
    private val callback: (ResultCallback<Unit>) -> Unit,
    private val presenter: SearchPresenterImpl,
    private val product: ShoppingListProduct
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        if (userId == null) {
            return
        }
        val resultCallback = ResultCallback.start<Unit>()
        // The caller gets the ResultCallback before the delete starts, so it holds it before any
        // outcome is reported.
        callback(resultCallback)
        val extendedUserDataService: ExtendedUserDataService =
            presenter.extendedUserDataService
        val result = extendedUserDataService.deleteProduct(userId, product)
        // Only exceptions thrown while reporting the result are caught and logged. A throw from
        // deleteProduct leaves the block before the cache refresh.
        try {
            if (result.isSuccess) {
                resultCallback.onSuccess(result.data)
            } else {
                resultCallback.onFailure(result.error)
            }
        } catch (e: Throwable) {
            AppLogger.error("Failed to execute block.", e)
        }
        // Runs after both a successful and a failed delete.
        presenter.roomCachingUseCase.refreshCache(scope)
    }
}

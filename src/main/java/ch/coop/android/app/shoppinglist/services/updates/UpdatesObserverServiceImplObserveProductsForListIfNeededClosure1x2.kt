/*
 * Failure action shaped like a flow catch handler: it logs the throwable with AppLogger and emits
 * nothing to the collector.
 */
package ch.coop.android.app.shoppinglist.services.updates

import ch.coop.android.app.shoppinglist.common.log.AppLogger
import ch.coop.android.app.shoppinglist.services.product.model.ShoppingListProduct
import kotlinx.coroutines.flow.FlowCollector

internal class UpdatesObserverServiceImplObserveProductsForListIfNeededClosure1x2 :
    suspend (FlowCollector<List<ShoppingListProduct>>, Throwable) -> Unit {

    override suspend fun invoke(collector: FlowCollector<List<ShoppingListProduct>>, cause: Throwable) {
        AppLogger.error("Failed to observe list products.", cause)
    }
}

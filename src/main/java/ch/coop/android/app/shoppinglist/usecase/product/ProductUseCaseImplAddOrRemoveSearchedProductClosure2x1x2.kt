/*
 * Suspend function that, when invoked with a coroutine scope, sends an add-to-list tracking event
 * for one product through the use case's trackAddToListEvent, labelled with the given Tealium
 * event.
 */
package ch.coop.android.app.shoppinglist.usecase.product

import ch.coop.android.app.shoppinglist.common.log.tealium.TealiumEventLabel
import ch.coop.android.app.shoppinglist.services.product.model.ShoppingListProduct
import kotlinx.coroutines.CoroutineScope

internal class ProductUseCaseImplAddOrRemoveSearchedProductClosure2x1x2(
    private val useCase: ProductUseCaseImpl,
    private val product: ShoppingListProduct,
    private val event: TealiumEventLabel
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        useCase.trackAddToListEvent(product, event)
    }
}

/*
 * Predicate over shopping-list products that returns true for each one, so filtering with it keeps
 * all of them.
 */
package ch.coop.android.app.shoppinglist.usecase.product

import ch.coop.android.app.shoppinglist.services.product.model.ShoppingListProduct

internal object ProductUseCaseImplClearAllClosure2x1x2 : (ShoppingListProduct) -> Boolean {
    override fun invoke(product: ShoppingListProduct): Boolean {
        return true
    }
}

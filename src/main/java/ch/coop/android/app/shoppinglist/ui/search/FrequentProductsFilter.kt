/*
 * Accepts a product batch only when its products list is non-empty, so empty batches are skipped.
 */
package ch.coop.android.app.shoppinglist.ui.search

import ch.coop.android.app.shoppinglist.services.product.model.ShoppingListProducts

class FrequentProductsFilter : suspend (ShoppingListProducts) -> Boolean {
    override suspend fun invoke(products: ShoppingListProducts): Boolean = products.products.isNotEmpty()
}

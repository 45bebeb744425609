/*
 * Falls back to popularity when the base comparator ties, ordering by popularityIndex ascending,
 * so an index of 1 precedes 5.
 */
package ch.coop.android.app.shoppinglist.usecase.search

import ch.coop.android.app.shoppinglist.services.product.model.ShoppingListProduct

class PopularityIndexComparator(
    private val base: Comparator<ShoppingListProduct>
) : Comparator<ShoppingListProduct> {
    override fun compare(x: ShoppingListProduct, y: ShoppingListProduct): Int =
        base.compare(x, y).let {
            if (it == 0) {
                compareValues(x.popularityIndex, y.popularityIndex)
            } else {
                it
            }
        }
}

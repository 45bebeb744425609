/*
 * Orders products by click index, highest first: the arguments reach compareValues swapped, so a
 * clickIndex of 9 sorts before 2.
 */
package ch.coop.android.app.shoppinglist.usecase.search

import ch.coop.android.app.shoppinglist.services.product.model.ShoppingListProduct

class ClickIndexComparator : Comparator<ShoppingListProduct> {
    override fun compare(
        x: ShoppingListProduct,
        y: ShoppingListProduct
    ): Int = compareValues(y.clickIndex, x.clickIndex)
}

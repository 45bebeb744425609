/*
 * Compares products only by source through compareValues, so the result follows the natural
 * ordering of the ProductSource values.
 */
package ch.coop.android.app.shoppinglist.usecase.search

import ch.coop.android.app.shoppinglist.services.product.model.ShoppingListProduct

/**
 * Sort search results by product source.
 */
class SourceComparator : Comparator<ShoppingListProduct> {
    override fun compare(n1: ShoppingListProduct, n2: ShoppingListProduct): Int =
        compareValues(n1.source, n2.source)
}

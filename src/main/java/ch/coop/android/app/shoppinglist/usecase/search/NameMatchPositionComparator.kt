/*
 * Refines a base ordering by where the search text first appears in each product's normalized
 * current-language name, ignoring case. Positions are compared only when base returns 0, lower
 * first: for the text "milk", "Milk drink" (0) precedes "Oat milk" (4).
 */
package ch.coop.android.app.shoppinglist.usecase.search

import ch.coop.android.app.shoppinglist.services.common.model.forCurrentLanguage
import ch.coop.android.app.shoppinglist.services.product.model.ShoppingListProduct
import ch.coop.android.app.shoppinglist.common.text.StringNormalizer

class NameMatchPositionComparator(
    private val base: Comparator<ShoppingListProduct>,
    private val text: String
) : Comparator<ShoppingListProduct> {
    override fun compare(n1: ShoppingListProduct, n2: ShoppingListProduct): Int =
        base.compare(n1, n2).let {
            if (it == 0) {
                // Names without the text get Int.MAX_VALUE, and compareValues compares rather than
                // subtracts, so that value cannot overflow.
                compareValues(matchPosition(n1), matchPosition(n2))
            } else {
                it
            }
        }

    // Where the text starts in the product's name; a name without it ranks after every name with it.
    private fun matchPosition(product: ShoppingListProduct): Int =
        StringNormalizer.normalize(product.name.forCurrentLanguage()).indexOf(StringNormalizer.normalize(text), ignoreCase = true)
            .let { if (it == -1) Int.MAX_VALUE else it }
}

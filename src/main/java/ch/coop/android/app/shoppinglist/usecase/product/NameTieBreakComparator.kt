/*
 * Wraps another comparator and orders two products by their names only when that comparator
 * reports a tie. Each name is taken in the current language and passed through qh.a_2.c before
 * comparing.
 */
package ch.coop.android.app.shoppinglist.usecase.product

import ch.coop.android.app.shoppinglist.services.common.model.forCurrentLanguage
import ch.coop.android.app.shoppinglist.services.product.model.ShoppingListProduct

class NameTieBreakComparator<T>(
    private val comparator: Comparator<T>
) : Comparator<T> {
    override fun compare(
        o1: T,
        o2: T
    ): Int {
        val comparison = comparator.compare(o1, o2)

        // Any nonzero primary result is returned unchanged.
        return if (comparison == 0) {
            compareValues(qh.a_2.c((o1 as ShoppingListProduct).name.forCurrentLanguage()), (qh.a_2.c((o2 as ShoppingListProduct).name.forCurrentLanguage())))
        } else {
            comparison
        }
    }
}

/*
 * Breaks ties left by the wrapped comparator by comparing product names in the current language
 * after StringNormalizer, in plain String order. Any nonzero result from base is returned
 * unchanged.
 */
package ch.coop.android.app.shoppinglist.usecase.search

import ch.coop.android.app.shoppinglist.services.common.model.forCurrentLanguage
import ch.coop.android.app.shoppinglist.services.product.model.ShoppingListProduct
import ch.coop.android.app.shoppinglist.common.text.StringNormalizer

class NameComparator(private val base: Comparator<ShoppingListProduct>) : Comparator<ShoppingListProduct> {
    override fun compare(n1: ShoppingListProduct, n2: ShoppingListProduct): Int =
        base.compare(n1, n2).let {
            if (it == 0) {
                compareValues(StringNormalizer.normalize(n1.name.forCurrentLanguage()), StringNormalizer.normalize(n2.name.forCurrentLanguage()))
            } else {
                it
            }
        }
}

/*
 * Sorts shopping-list products by their current-language name, normalizing each name first so the
 * comparison uses the normalized form.
 */
package ch.coop.android.app.shoppinglist.usecase.product

import ch.coop.android.app.shoppinglist.services.common.model.forCurrentLanguage
import ch.coop.android.app.shoppinglist.services.product.model.ShoppingListProduct

import ch.coop.android.app.shoppinglist.common.text.StringNormalizer

class ProductNameComparator<T> : Comparator<T> {

    /**
     * Both arguments are cast to ShoppingListProduct, so comparing any other element type throws
     * ClassCastException.
     */
    override fun compare(p0: T, p1: T): Int {
        val sp0 = StringNormalizer.normalize((p0 as ShoppingListProduct).name.forCurrentLanguage())
        val sp1 = StringNormalizer.normalize((p1 as ShoppingListProduct).name.forCurrentLanguage())

        return compareValues(sp0, sp1)
    }
}

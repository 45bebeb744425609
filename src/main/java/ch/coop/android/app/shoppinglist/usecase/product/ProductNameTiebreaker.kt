/*
 * Breaks ties of the wrapped comparator by comparing the two normalized names of each ProductModel
 * in the current language, ascending. Nonzero results of the wrapped comparator are returned
 * unchanged.
 */
package ch.coop.android.app.shoppinglist.usecase.product

import ch.coop.android.app.shoppinglist.services.common.model.forCurrentLanguage
import ch.coop.android.app.shoppinglist.services.product.model.ProductModel

import ch.coop.android.app.shoppinglist.common.text.StringNormalizer

class ProductNameTiebreaker<T>(
    private val comparator: Comparator<T>,
) : Comparator<T> {

    override fun compare(a: T, b: T): Int = when (val comparison = comparator.compare(a, b)) {
        // The casts run only on a tie, and throw ClassCastException for values that are not
        // ProductModel.
        0 -> compareValues(
            StringNormalizer.normalize((a as ProductModel).name.forCurrentLanguage()),
            StringNormalizer.normalize((b as ProductModel).name.forCurrentLanguage()),
        )

        else -> comparison
    }
}

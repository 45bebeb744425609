/*
 * Orders shopping list products by the sortOrder of their category, looked up in the supplied map.
 * Category 999 and any category missing from the map both get Int.MAX_VALUE, so they sort after
 * every known category. Each argument is cast to ShoppingListProduct.
 */
package ch.coop.android.app.shoppinglist.usecase.product

import ch.coop.android.app.shoppinglist.services.category.model.CategoryModel
import ch.coop.android.app.shoppinglist.services.product.model.ShoppingListProduct

class CategorySortComparator<T>(
    private val categories: Map<Int, CategoryModel>
) : Comparator<T> {
    override fun compare(
        p0: T,
        p1: T
    ): Int {
        // Category 999 always sorts last
        val sortOrder1 = if ((p0 as ShoppingListProduct).categoryId.toInt() == 999) {
            Int.MAX_VALUE
        } else {
            categories[p0.categoryId.toInt()]?.sortOrder ?: Int.MAX_VALUE
        }

        val sortOrder2 = if ((p1 as ShoppingListProduct).categoryId.toInt() == 999) {
            Int.MAX_VALUE
        } else {
            categories[p1.categoryId.toInt()]?.sortOrder ?: Int.MAX_VALUE
        }

        // Two products that both end up at Int.MAX_VALUE compare as equal, so their order depends
        // on the caller.
        return compareValues(sortOrder1, sortOrder2)
    }
}

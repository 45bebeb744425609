package ch.coop.android.app.shoppinglist.usecase.product

import ch.coop.android.app.shoppinglist.services.category.model.CategoryModel
import ch.coop.android.app.shoppinglist.services.product.model.ShoppingListProduct

/**
 * Falls back to the popularity of the product's category when [comparator] sees two items as equal.
 * Products without a category (id 999) or with an unknown category sort last.
 */
class CategoryPopularityComparator<T>(
    private val comparator: Comparator<in T>,
    private val categoriesById: Map<Int, CategoryModel>
) : Comparator<T> {

    /**
     * The casts to ShoppingListProduct run only when the wrapped comparator ties, so every T that
     * can tie must be a ShoppingListProduct.
     */
    override fun compare(o1: T, o2: T): Int {
        val comparison = comparator.compare(o1, o2)
        if (comparison == 0) {
            val o1PopularityIndex = ((o1 as ShoppingListProduct).categoryId.toInt()).let {
                // Category 999 and ids missing from categoriesById both map to Int.MAX_VALUE, so
                // they sort after every known category and tie with each other.
                if (it == 999) {
                    Int.MAX_VALUE
                } else {
                    categoriesById[(o1).categoryId.toInt()]?.popularityIndex ?: Int.MAX_VALUE
                }
            }
            val o2PopularityIndex = (o2 as ShoppingListProduct).categoryId.let {
                if (it.toInt() == 999) {
                    Int.MAX_VALUE
                } else {
                    categoriesById[o2.categoryId.toInt()]?.popularityIndex ?: Int.MAX_VALUE
                }
            }
            // Ascending, so a lower popularityIndex comes first; compareValues does not subtract,
            // so Int.MAX_VALUE cannot overflow.
            return compareValues(o1PopularityIndex, o2PopularityIndex)
        }
        return comparison
    }
}

/*
 * Breaks ties of the wrapped comparator by popularityIndex, ascending, so on a tie an index of 3
 * sorts before 7.
 */
package ch.coop.android.app.shoppinglist.usecase.product

import ch.coop.android.app.shoppinglist.services.product.model.ProductModel

class PopularityTiebreaker<T>(
    private val comparator: Comparator<T>,
) : Comparator<T> {

    override fun compare(a: T, b: T): Int = when (val comparison = comparator.compare(a, b)) {
        // The casts run only on a tie, and fail for values that are not ProductModel.
        0 -> compareValues(
            (a as ProductModel).popularityIndex,
            (b as ProductModel).popularityIndex,
        )

        else -> comparison
    }
}

package ch.coop.android.app.shoppinglist.usecase.product

import ch.coop.android.app.shoppinglist.services.product.model.ProductModel

/**
 * Comparator to sort [ProductModel] by their click index, highest first.
 */
class ClickIndexComparator<T> : Comparator<T> {
    /**
     * Arguments are swapped so higher click indices sort first; non-ProductModel elements fail the
     * cast.
     */
    override fun compare(a: T, b: T): Int = compareValues(
        (b as ProductModel).clickIndex,
        (a as ProductModel).clickIndex,
    )
}

package ch.coop.android.app.shoppinglist.usecase.product

import ch.coop.android.app.shoppinglist.services.product.model.ShoppingListProduct

// Orders products by their last checked date, most recent first.
class LastCheckedAtComparator : Comparator<ShoppingListProduct> {
    /**
     * Arguments are swapped for newest-first order, and a null lastCheckedAt sorts after every
     * date.
     */
    override fun compare(o1: ShoppingListProduct, o2: ShoppingListProduct): Int =
        compareValues(o2.lastCheckedAt, o1.lastCheckedAt)
}

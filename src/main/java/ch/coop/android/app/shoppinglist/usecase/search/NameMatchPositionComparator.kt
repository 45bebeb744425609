package ch.coop.android.app.shoppinglist.usecase.search

import ch.coop.android.app.shoppinglist.services.common.model.forCurrentLanguage
import ch.coop.android.app.shoppinglist.services.product.model.ShoppingListProduct
import normalization.unaccent

class NameMatchPositionComparator(
    private val base: Comparator<ShoppingListProduct>,
    private val text: String
) : Comparator<ShoppingListProduct> {
    override fun compare(n1: ShoppingListProduct, n2: ShoppingListProduct): Int =
        base.compare(n1, n2).let {
            if (it == 0) {
                compareValues(
                    n1.name.forCurrentLanguage().unaccent().indexOf(text.unaccent(), ignoreCase = true),
                    n2.name.forCurrentLanguage().unaccent().indexOf(text.unaccent(), ignoreCase = true)
                )
            } else {
                it
            }
        }
}

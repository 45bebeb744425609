package ch.coop.android.app.shoppinglist.ui.search

import ch.coop.android.app.shoppinglist.services.product.model.ShoppingListProduct
import app.databinding.SearchBinding

/**
 * - this will save last known products in list in the search grid.
 * - this will update checkmarks for products in the search grid
 */
internal fun updateProductGridCheckmarks(
    fragment: SearchFragment,
    products: List<ShoppingListProduct>,
    wasEmptySearchQuery: Boolean
) {
    // save last known products in list
    fragment.binding?.searchProductsGrid?.lastKnownProductsInList = (
        products
    )

    // Called after lastKnownProductsInList is stored, so the checkmark refresh runs on the new
    // list. Each step is skipped if the binding is null.
    fragment.binding?.searchProductsGrid?.updateCheckMarks(
        wasEmptySearchQuery
    )
}

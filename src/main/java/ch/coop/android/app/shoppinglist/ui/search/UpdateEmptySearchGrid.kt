package ch.coop.android.app.shoppinglist.ui.search

import android.view.View
import ch.coop.android.app.shoppinglist.services.product.model.ShoppingListProducts
import app.databinding.SearchBinding

/**
 * Updates products and empty label visibility.
 * If no products found, the label is displayed
 */
internal fun updateEmptySearchGrid(
    count: Int,
    fragment: SearchFragment,
    products: ShoppingListProducts
) {
    fragment.binding?.apply {
        // The caller passes count, and it should match the size of products. The label shows only
        // when count is 0.
        if (count == 0) {
            noItemsLabel?.visibility = View.VISIBLE
        } else {
            noItemsLabel?.visibility = View.GONE
        }

        // The grid is refreshed in both cases, including with zero products. Nothing happens when
        // the binding is null.
        searchProductsGrid?.update(true, products, null, fragment.viewType, true)
    }
}

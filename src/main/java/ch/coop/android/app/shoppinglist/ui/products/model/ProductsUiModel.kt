/*
 * Holds product list state: an optional, reassignable banner, the categories, and the products
 * split into checked and unchecked groups.
 */
package ch.coop.android.app.shoppinglist.ui.products.model

import ch.coop.android.app.shoppinglist.services.category.model.CategoryModel
import ch.coop.android.app.shoppinglist.services.product.model.ShoppingListProducts
import ch.coop.android.app.shoppinglist.ui.news.model.UiNewsItem

data class ProductsUiModel(
    var banner: UiNewsItem?,
    val category: List<CategoryModel>,
    val checked: ShoppingListProducts,
    val unchecked: ShoppingListProducts
)
{
    /**
     * True only when both groups have no products; the banner and categories do not affect the
     * result.
     */
    fun isEmpty(): Boolean {
        return checked.products.isEmpty() && unchecked.products.isEmpty()
    }
}

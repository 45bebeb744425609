/*
 * Holds categories plus checked and unchecked product groups as one value with read-only
 * properties.
 */
package ch.coop.android.app.shoppinglist.usecase.product.model

import ch.coop.android.app.shoppinglist.services.category.model.CategoryModel
import ch.coop.android.app.shoppinglist.services.product.model.ShoppingListProducts

class FilteredAndSortedProducts(
    val categories: List<CategoryModel>,
    val checked: ShoppingListProducts,
    val unchecked: ShoppingListProducts
)

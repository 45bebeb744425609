/*
 * Pairs one list with its products so both can be passed around as a single value.
 */
package ch.coop.android.app.shoppinglist.services.cache.room.model

import ch.coop.android.app.shoppinglist.services.lists.model.SingleListItem
import ch.coop.android.app.shoppinglist.services.product.model.ShoppingListProduct

data class ListWithProductsModel(
    val list: SingleListItem,
    val products: List<ShoppingListProduct>,
)

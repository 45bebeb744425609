/*
 * Declares the checks for whether a list or one of its products changed since it was last seen,
 * plus recording a seen list update and saving a product; only the list check does not suspend.
 */
package ch.coop.android.app.shoppinglist.services.updates

import ch.coop.android.app.shoppinglist.services.product.model.ShoppingListProduct
import java.util.Date

interface ShoppingListUpdatesService {
    fun isThereAnUpdate(listId: String, lastModified: Date?, modifiedBy: String?, me: String? = null): Boolean
    suspend fun saveSeenUpdate(listId: String, lastModified: Date?, modifiedBy: String?)
    suspend fun isThereAProductUpdate(listId: String, documentId: String, lastModified: Date, modifiedBy: String, me: String? = null): Boolean
    suspend fun saveProduct(listId: String, product: ShoppingListProduct)
}

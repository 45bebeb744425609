/*
 * Pushes a reactivated product to the remote services. The list and products last-modified stamps
 * are written first, then validateDocumentId runs on the modified and original product.
 */
package ch.coop.android.app.shoppinglist.usecase.product

import ch.coop.android.app.shoppinglist.services.product.model.ShoppingListProduct
import java.util.Date

internal suspend fun ProductUseCaseImpl.syncReactivatedSearchedProduct(
    listId: String,
    timestamp: Date,
    userId: String,
    modifiedProduct: ShoppingListProduct,
    product: ShoppingListProduct,
) {
    shoppingListService.updateLastModified(listId,
        timestamp,
        userId
    )

    shoppingListService.updateProductsLastModified(listId,
        timestamp,
        userId
    )

    validateDocumentId(
        modifiedProduct,
        product
    )

    // A partial update of checked, lastCheckedAt and status only, keyed by the documentId that the
    // copy kept from the original.
    productsService.updateProductCheckedAndStatus(
        listId,
        modifiedProduct.documentId,
        modifiedProduct.checked,
        modifiedProduct.lastCheckedAt,
        modifiedProduct.status,
        userId
    )
}

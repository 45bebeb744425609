/*
 * Pushes a newly added product to the remote services. The product is converted to
 * ShoppingListProductData stamped with listId and timestamp, then added under a document ID.
 * Finally the list's last-modified and products-last-modified values are set with the same
 * timestamp and user.
 */
package ch.coop.android.app.shoppinglist.usecase.product

import ch.coop.android.app.shoppinglist.common.model.generated.models.ShoppingListProductData
import ch.coop.android.app.shoppinglist.services.product.model.ShoppingListProduct
import ch.coop.android.app.shoppinglist.services.product.model.toShoppingListProductData
import java.util.Date

internal suspend fun ProductUseCaseImpl.syncAddedSearchedProduct(
    listId: String,
    modifiedProduct: ShoppingListProduct,
    timestamp: Date,
    existingProduct: ShoppingListProduct?,
    documentIdDefault: String,
    userId: String,
) {
    val productData: ShoppingListProductData =
        modifiedProduct.toShoppingListProductData(
            listId,
            timestamp,
        )

    // The document ID uses the same fallback as the local insert, the recent product's ID or else
    // the default, so both stores use one ID.
    productsService.add(listId,
        productData,
        existingProduct?.documentId ?: documentIdDefault, userId)

    shoppingListService.updateLastModified(
        listId,
        timestamp,
        userId
    )

    shoppingListService.updateProductsLastModified(
        listId,
        timestamp,
        userId
    )
}

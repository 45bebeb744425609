/*
 * Merges an edited product into an existing shopping list entry, writes the result to the local
 * database, stamps the list as modified and then starts the remaining work as a separate
 * coroutine. A custom product is merged with setMatchedCustomProduct, and anything else is merged
 * as a catalog match that also gets the search text. The same timestamp, user id and both product
 * versions are handed to the follow-up closure, so the local and later writes agree. invoke
 * returns once the job is launched and does not wait for it.
 */
package ch.coop.android.app.shoppinglist.usecase.product

import ch.coop.android.app.shoppinglist.services.product.model.ShoppingListProduct
import ch.coop.android.app.shoppinglist.services.product.model.isCustomProduct
import ch.coop.android.app.shoppinglist.services.product.model.setMatchedCatalogProduct
import ch.coop.android.app.shoppinglist.services.product.model.setMatchedCustomProduct

import com.google.firebase.auth.ktx.auth
import com.google.firebase.ktx.Firebase

import java.util.Date

import kotlinx.coroutines.launch

/**
 * Replaces [existingProduct] with the data of [product], stores it locally and
 * touches the shopping list before the remaining work is launched.
 */
internal class ProductUseCaseImplEditProductWithExistingProductClosure2(
    private val product: ShoppingListProduct,
    private val existingProduct: ShoppingListProduct,
    private val searchText: String,
    private val productUseCase: ProductUseCaseImpl,
    private val shoppingListId: String,
) : suspend () -> Unit {

    override suspend fun invoke() {
        // Without a signed-in user or a uid, invoke returns before anything is written or
        // launched.
        val currentUser = Firebase.auth.currentUser ?: return
        val userId = currentUser.uid ?: return
        // One timestamp is taken here and reused for the local list update and the follow-up work,
        // so all writes carry the same time.
        val updatedAt = Date()
        val updatedProduct = if (isCustomProduct(product)) {
            setMatchedCustomProduct(existingProduct, product)
        } else {
            setMatchedCatalogProduct(existingProduct, searchText, product)
        }

        // The product is stored before the list's last-modified time is updated, and both finish
        // before the follow-up starts.
        productUseCase.localDatabase.productsDao().update(updatedProduct)
        productUseCase.localDatabase.shoppingListsDao().updateLastModified(shoppingListId, updatedAt)

        // launch returns at once, so a failure in the follow-up does not reach the caller of
        // invoke.
        productUseCase.scope.launch(
            block = ProductUseCaseImplEditProductWithExistingProductClosure2x1x1(
                productUseCase,
                shoppingListId,
                updatedAt,
                userId,
                updatedProduct,
                existingProduct,
            ),
        )
    }
}

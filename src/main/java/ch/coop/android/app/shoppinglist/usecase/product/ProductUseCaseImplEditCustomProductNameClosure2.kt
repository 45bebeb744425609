/*
 * Saves a renamed product to the local database and then sends the rename to remote services in
 * the background. Nothing happens when no user is signed in. Both DAO writes finish before invoke
 * returns. The remote updates run one after another in a coroutine launched on impl.scope, so
 * invoke does not wait for them.
 */
package ch.coop.android.app.shoppinglist.usecase.product

import ch.coop.android.app.shoppinglist.services.product.model.ShoppingListProduct
import ch.coop.android.app.shoppinglist.services.product.model.setCustomProductName
import com.google.firebase.auth.ktx.auth
import com.google.firebase.ktx.Firebase
import kotlinx.coroutines.launch
import java.util.Date

internal class ProductUseCaseImplEditCustomProductNameClosure2(
    private val originalProduct: ShoppingListProduct,
    private val customProductName: String,
    private val impl: ProductUseCaseImpl,
    private val listId: String
) : suspend () -> Unit {

    override suspend fun invoke() {
        // With no signed-in user, no local or remote write is made.
        val userId = Firebase.auth.currentUser?.uid ?: return

        // This one timestamp is shared by the product, the list and the remote updates.
        val modificationDate = Date()
        val updatedProduct =
            setCustomProductName(originalProduct, customProductName, modificationDate)

        impl.localDatabase.productsDao().insert(updatedProduct)
        impl.localDatabase.shoppingListsDao().updateLastModified(listId, modificationDate)
        // The user id is captured beforehand, so the background calls use the user found at the
        // start.
        impl.scope.launch {
            impl.shoppingListService.updateLastModified(listId, modificationDate, userId)
            impl.productsService
                .updateProductName(customProductName, listId, updatedProduct.documentId, userId)
            impl.extendedUserDataService.updateProduct(userId, updatedProduct)
        }
    }
}

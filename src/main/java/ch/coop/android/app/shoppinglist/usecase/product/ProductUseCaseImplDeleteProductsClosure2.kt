/*
 * Deletes the products that match a filter from a list: locally at once, then through the products
 * service on impl.scope, setting the list's last-modified for the signed-in user when that
 * succeeds.
 */
package ch.coop.android.app.shoppinglist.usecase.product

import ch.coop.android.app.shoppinglist.services.product.model.ShoppingListProduct
import ch.coop.android.app.shoppinglist.services.product.model.ShoppingListProducts

import com.google.firebase.auth.ktx.auth
import com.google.firebase.ktx.Firebase

import kotlinx.coroutines.launch

import java.util.Date

internal class ProductUseCaseImplDeleteProductsClosure2(
    private val products: ShoppingListProducts,
    private val filter: (ShoppingListProduct) -> Boolean,
    private val impl: ProductUseCaseImpl,
    private val sharedListId: String
) : suspend () -> Unit {
    override suspend fun invoke() {
        val remainingProducts = ArrayList<ShoppingListProduct>()
        for (item in products.products) {
            // Products the filter accepts are the ones deleted.
            if (filter.invoke(item)) {
                remainingProducts.add(item)
            }
        }
        impl.localDatabase.productsDao().deleteProducts(remainingProducts)

        // Runs separately, so invoke returns after the local delete without waiting for the remote
        // one.
        impl.scope.launch {
            val now = Date()
            val productsService = impl.productsService
            val result = productsService.removeProducts(sharedListId, remainingProducts)
            if (result.isSuccess && result.value != null) {
                val userId = Firebase.auth.currentUser?.uid ?: return@launch

                val shoppingListService = impl.shoppingListService
                shoppingListService.updateLastModified(sharedListId, now, userId)
            } else {
                // A failure is thrown inside the launched coroutine, not to invoke's caller; when
                // no exception is attached, an IllegalStateException is used.
                throw result.exception ?: IllegalStateException("Result is failed, but no exception is provided")
            }
        }
    }
}

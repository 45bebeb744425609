/*
 * Suspending action that unchecks a list's checked products: each is copied with checked false and
 * status inactive, stored locally, sent to the products service, and then the list's last-modified
 * is set for the current user.
 */
package ch.coop.android.app.shoppinglist.usecase.product

import ch.coop.android.app.shoppinglist.common.model.generated.models.ShoppingListProductData
import ch.coop.android.app.shoppinglist.services.product.model.ShoppingListProducts

import com.google.firebase.auth.ktx.auth
import com.google.firebase.ktx.Firebase

import java.util.Date

internal class ProductUseCaseImplClearCheckedClosure2(
    private val products: ShoppingListProducts,
    private val impl: ProductUseCaseImpl,
    private val sharedListId: String
) : suspend () -> Unit {
    override suspend fun invoke() {
        // Captured before the writes, so last-modified marks when clearing began.
        val now = Date()
        val firebaseAuth = Firebase.auth
        // With no signed-in user it returns before any write.
        val userId = firebaseAuth.currentUser?.uid ?: return
        val updatingProducts = products.products.filter { it.checked }
            .map { it.copy(checked = false, status = ShoppingListProductData.Status.inactive) }

        impl.localDatabase.productsDao().insertAll(updatingProducts)
        val productsService = impl.productsService
        productsService.updateProductStatusesForList(shoppingListId = sharedListId, userId = userId, shoppingListProducts = updatingProducts)

        val shoppingListService = impl.shoppingListService
        shoppingListService.updateLastModified(sharedListId, now, userId)
    }
}

/*
 * Suspending block that, for the signed-in user, first marks the shared list as modified at the
 * given date and then updates one product's checked flag and last-checked date.
 */
package ch.coop.android.app.shoppinglist.usecase.product

import ch.coop.android.app.shoppinglist.services.product.model.ShoppingListProduct

import com.google.firebase.auth.ktx.auth
import com.google.firebase.ktx.Firebase

import kotlinx.coroutines.CoroutineScope

import java.util.Date

internal class ProductUseCaseImplCheckClosure2x1(
    private val impl: ProductUseCaseImpl,
    private val sharedListId: String,
    private val date: Date,
    private val product: ShoppingListProduct,
    private val value: Boolean,
    private val ignoreDate: Boolean,
    private val lastCheckedDate: Date?
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val firebaseAuth = Firebase.auth
        // With no signed-in user, nothing is written at all.
        val user = firebaseAuth.currentUser ?: return
        val userId = user.uid ?: return
        impl.shoppingListService.updateLastModified(sharedListId, date, userId)

        val id = product.documentId
        // ignoreDate forces null; otherwise lastCheckedDate is used, falling back to the product's
        // lastCheckedAt when lastCheckedDate is null.
        val requestedCheckedDate = if (ignoreDate) null else lastCheckedDate ?: product.lastCheckedAt
        impl.productsService.updateProductChecked(sharedListId, id, value, requestedCheckedDate, userId)
    }
}

/*
 * Finds the user's custom products whose stored product id matches the given product and renames
 * each to the product's current name. It logs the outcome through the service.
 */
package ch.coop.android.app.shoppinglist.services.user

import ch.coop.android.app.shoppinglist.services.product.model.ShoppingListProduct
import kotlinx.coroutines.tasks.await
import com.google.firebase.firestore.ktx.firestore
import com.google.firebase.ktx.Firebase
import ch.coop.android.app.shoppinglist.services.common.UserAlertIds
import kotlin.collections.mapOf

internal class ExtenderUserDataServiceImplUpdateProductNameInCustomCatalogClosure2(
    private val userId: String,
    private val product: ShoppingListProduct,
    private val impl: ExtenderUserDataServiceImpl
) : suspend () -> Unit {
    override suspend fun invoke() {
        // Several custom entries may share one product id, so this queries by that field rather
        // than fetching a single document.
        val result = Firebase.firestore.collection("v2_users")
            .document(userId)
            .collection("v2_customProducts")
            .whereEqualTo("data.productId", product.productId)
            .get()
            .await()
        // The branch picks the log text: any match gives the "updated" message, and no match gives
        // the "not found" message.
        val queryText = if (result.documents.any()) {
            impl.debug("Updating custom product ${product.productId}")
            // Each matching document gets its own update; these writes are not awaited.
            for (document in result.documents) {
                Firebase.firestore.collection("v2_users")
                    .document(userId)
                    .collection("v2_customProducts")
                    .document(document.id)
                    .update(UserAlertIds.withUpdates(userId, mapOf("data.name" to product.name)))
            }
            "Custom product ${product.name} updated"
        } else {
            "Custom product not found."
        }
        // The message is logged even when nothing matched.
        impl.debug(queryText)
    }

}

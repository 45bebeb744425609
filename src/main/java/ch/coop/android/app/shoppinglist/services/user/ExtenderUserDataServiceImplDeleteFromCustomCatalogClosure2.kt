/*
 * Deletes every document in the user's v2_customProducts subcollection whose data.productId field
 * equals the product's id. The query is awaited, but each delete is started without awaiting it.
 * So invoke can return, and log "deleted", before the documents are actually gone. Failed deletes
 * are not reported here.
 */
package ch.coop.android.app.shoppinglist.services.user

import com.google.firebase.ktx.Firebase
import ch.coop.android.app.shoppinglist.services.product.model.ShoppingListProduct
import com.google.firebase.firestore.ktx.firestore
import kotlinx.coroutines.tasks.await

internal class ExtenderUserDataServiceImplDeleteFromCustomCatalogClosure2(
        private val userId: String,
        private val product: ShoppingListProduct,
        private val service: ExtenderUserDataServiceImpl
) : suspend () -> Unit {
    override suspend fun invoke() {
        val docs = Firebase
                .firestore
                .collection("v2_users")
                .document(userId)
                .collection("v2_customProducts")
                .whereEqualTo("data.productId", product.productId)
                .get()
                .await()
                .documents

        if (docs.isNotEmpty()) {
            service.debug("Deleting custom product ${product.productId}")
            // Each delete targets the matched document's own id, so every entry that shares the
            // product id is removed, even one stored under a different document id.
            docs.forEach {
                Firebase
                        .firestore
                        .collection("v2_users")
                        .document(userId)
                        .collection("v2_customProducts")
                        .document(it.id)
                        .delete()
            }
            service.debug("Custom product ${product.name} deleted")
        } else {
            service.debug("Custom product not found.")
        }
    }
}

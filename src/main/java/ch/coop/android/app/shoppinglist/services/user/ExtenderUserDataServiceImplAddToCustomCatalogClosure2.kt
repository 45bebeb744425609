/*
 * Adds a product to a user's custom product catalog in Firestore unless an entry with the same
 * English name is already there. It runs as a suspending no-argument function. First it queries
 * the user's v2_customProducts subcollection by data.name.en and awaits the result. If nothing
 * matched, it copies the ShoppingListProduct into a CustomProductData, wraps it in a CustomProduct
 * with activity and origin metadata, and writes it. Progress messages go through the given
 * service's debug method.
 */
package ch.coop.android.app.shoppinglist.services.user

import com.google.firebase.ktx.Firebase
import ch.coop.android.app.shoppinglist.common.model.generated.models.CustomProduct
import ch.coop.android.app.shoppinglist.common.model.generated.models.CustomProductData
import ch.coop.android.app.shoppinglist.common.model.generated.models.ProductSource
import ch.coop.android.app.shoppinglist.common.model.generated.models.ProductType
import ch.coop.android.app.shoppinglist.common.model.generated.models.TranslatedString
import ch.coop.android.app.shoppinglist.services.product.model.ShoppingListProduct
import com.google.firebase.firestore.ktx.firestore
import kotlinx.coroutines.tasks.await
import ch.coop.android.app.shoppinglist.services.common.UserAlertIds.activityFor
import ch.coop.android.app.shoppinglist.services.common.UserAlertIds.originFor

internal class ExtenderUserDataServiceImplAddToCustomCatalogClosure2(
        private val userId: String,
        private val product: ShoppingListProduct,
        private val service: ExtenderUserDataServiceImpl
) : suspend () -> Unit {
    override suspend fun invoke() {
        // Duplicates are found by English name only, so a product is skipped when any stored entry
        // has the same English name, even if its id differs; the German, Italian and French names
        // are not compared.
        val exists = Firebase
                .firestore
                .collection("v2_users")
                .document(userId)
                .collection("v2_customProducts")
                .whereEqualTo("data.name.en", product.name.en)
                .get()
                .await()
                .documents
                .isNotEmpty()

        if (exists) {
            service.debug("Custom product exists.")
        } else {
            service.debug("Add custom product $product")

            // The document id is the product id, and set replaces any document that already has
            // that id.
            val document = Firebase
                    .firestore
                    .collection("v2_users")
                    .document(userId)
                    .collection("v2_customProducts")
                    .document(product.productId)

            val activity = activityFor(userId)
            val origin = originFor(userId)
            val productId = product.productId
            val name = TranslatedString(product.name.en, product.name.de, product.name.it, product.name.fr)
            // Info and preserve start as four empty translations, given in the same language order
            // as name.
            val info = TranslatedString("", "", "", "")
            val preserve = TranslatedString("", "", "", "")
            val brands = product.brands.orEmpty()
            val categoryId = product.categoryId.toInt()
            val popularity = product.popularityIndex.toInt()
            val image = product.imageName

            // AI-derived sources are kept, every other source is stored as user-created
            val source = when (product.source) {
                ProductSource.aiMinusText -> product.source
                ProductSource.aiMinusImageMinusList -> product.source
                ProductSource.aiMinusImageMinusProducts -> product.source
                else -> ProductSource.user
            }

            // The type is always OTHER, whatever the incoming product is.
            val type = ProductType.OTHER
            val data = CustomProductData(productId, name, info, preserve, brands, categoryId, image, popularity, source, type, userId)
            // The write is awaited, so the "added" message is logged only after it completes; a
            // failed write makes await throw out of invoke, and nothing is logged.
            document.set(CustomProduct(activity, origin, data)).await()

            service.debug("Custom product ${product.name.en} added.")
        }
    }
}

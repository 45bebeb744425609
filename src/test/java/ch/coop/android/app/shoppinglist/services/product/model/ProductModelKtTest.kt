/*
 * Writes catalog product documents to Firestore's v2_catalogProducts and converts the snapshots
 * read back with toProductModel and toProductModelList. stored nests the fields under "data" and
 * the author under origin.createdBy, and it awaits both the write and the read, so every test
 * works on what was actually stored.
 */
package ch.coop.android.app.shoppinglist.services.product.model

import ch.coop.android.app.shoppinglist.common.model.generated.models.ProductSource
import ch.coop.android.app.shoppinglist.common.model.generated.models.ProductType
import ch.coop.android.app.shoppinglist.services.common.model.TextModel
import com.google.firebase.firestore.DocumentSnapshot
import com.google.firebase.firestore.ktx.firestore
import com.google.firebase.ktx.Firebase
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.tasks.await
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ProductModelKtTest {

    private fun stored(id: String, data: Map<String, Any?>): DocumentSnapshot = runBlocking {
        val doc = Firebase.firestore.collection("v2_catalogProducts").document(id)
        doc.set(mapOf("origin" to mapOf("createdBy" to "u1"), "data" to data)).await()
        doc.get().await()
    }

    private val product = mapOf(
        "categoryId" to 5, "popularityIndex" to 9, "productId" to "p7", "imageName" to "apple",
        "name" to mapOf("de" to "Apfel", "en" to "Apple", "fr" to "Pomme", "it" to "Mela"),
        "synonyms" to mapOf<String, String>(), "keywords" to mapOf("de" to "Obst"),
        "source" to "user", "type" to "BASIC", "clickIndex" to 3
    )

    @Test
    fun firestoreProductDocumentsBecomeProductModels() {
        val snapshot = stored("p7", product)

        val model = snapshot.toProductModel()!!
        assertEquals("u1", model.owner)
        // categoryId was written as Int 5, but Firestore keeps whole numbers as 64-bit integers,
        // so the model holds 5L.
        assertEquals(5L, model.categoryId)
        assertEquals(TextModel("Apfel", "Apple", "Pomme", "Mela"), model.name)
        // The strings "user" and "BASIC" map to the ProductSource and ProductType values of the
        // same name.
        assertEquals(ProductSource.user, model.source)
        assertEquals(ProductType.BASIC, model.type)
        assertEquals(3, model.clickIndex)
        // The list conversion yields the same model except that clickIndex is 0 instead of the
        // stored 3.
        assertEquals(model.copy(clickIndex = 0), listOf(snapshot).toProductModelList().single())
    }

    @Test
    fun aProductWithoutCategoryIsSkipped() {
        // Without the categoryId key the conversion returns null instead of a model.
        assertNull(stored("p8", product - "categoryId").toProductModel())
    }
}

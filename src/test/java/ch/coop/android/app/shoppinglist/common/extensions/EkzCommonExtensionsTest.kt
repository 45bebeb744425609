/*
 * Checks three common helpers. safeResultWithContext and safeCallWithContext run a block on a
 * dispatcher and turn a thrown exception into a failed result or into null. toProductModels maps
 * catalog ApiProducts to product models. readAssetAsString reads an app asset through the
 * Robolectric application's context.
 */
package ch.coop.android.app.shoppinglist.common.extensions

import ch.coop.android.app.shoppinglist.common.data.model.catalog.ApiProduct
import ch.coop.android.app.shoppinglist.common.model.generated.models.ProductSource
import ch.coop.android.app.shoppinglist.services.common.model.TextModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class EkzCommonExtensionsTest {

    @Test
    fun safeResultWithContextHoldsTheValueOrTheError() = runBlocking {
        // A block that returns normally gives a success whose data is the returned value.
        val ok = safeResultWithContext(Dispatchers.IO) { 42 }
        assertTrue(ok.isSuccess)
        assertEquals(42, ok.data)

        val failure = IllegalStateException("offline")
        // The exception is caught into the result. assertEquals on it compares identity, since
        // exceptions don't override equals, so the error must be the same instance.
        val failed = safeResultWithContext<Int>(Dispatchers.IO) { throw failure }
        assertFalse(failed.isSuccess)
        assertNull(failed.data)
        assertEquals(failure, failed.error)
        // The call variant keeps no error, so a throwing block yields only null.
        assertNull(safeCallWithContext<Int>(Dispatchers.IO) { throw failure })
    }

    @Test
    fun catalogProductsBecomeProductModelsWithTheirSynonymsAndSource() {
        // The source is given as its string value, so the mapping has to turn the string back into
        // the enum.
        val product = ApiProduct(
            owner = null, brands = "Coop", categoryId = 3, imageName = null,
            keywords = mapOf("de" to "Käse"), name = mapOf("de" to "Gruyère"), popularityIndex = 7,
            productId = "p1", source = ProductSource.recipe.value, synonyms = mapOf("fr" to "Fromage"), type = "OTHER"
        )
        val unknownSource = product.copy(productId = "p2", source = "somewhere")

        // The two models are destructured in input order, so the mapping must keep both the order
        // and the count.
        val (model, other) = listOf(product, unknownSource).toProductModels()

        // Only "fr" is given, so "Fromage" fills the third slot and every other language becomes
        // an empty string.
        assertEquals(TextModel("", "", "Fromage", ""), model.synonym)
        assertEquals(ProductSource.recipe, model.source)
        assertEquals("", model.imageName)
        // A source string the enum doesn't know maps to unknown instead of throwing.
        assertEquals(ProductSource.unknown, other.source)
    }

    @Test
    fun missingAssetReadsAsEmptyText() {
        // A missing asset yields an empty string, not an exception.
        assertEquals("", readAssetAsString(RuntimeEnvironment.getApplication(), "products/none.json"))
    }
}

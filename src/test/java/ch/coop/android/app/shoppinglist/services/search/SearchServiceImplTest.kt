/*
 * Exercises the search service's in-memory matching over a four-product catalogue built in the
 * test. fullMatch runs the full-match search and reduces each hit to its id and match criteria.
 * The assertions show that full matches ignore case, surrounding spaces and accents, and read a
 * hyphen as a space. A synonym counts when it is one of the semicolon-separated entries, and plain
 * search also keeps names that merely contain the text.
 */
package ch.coop.android.app.shoppinglist.services.search

import ch.coop.android.app.shoppinglist.services.common.model.TextModel
import ch.coop.android.app.shoppinglist.services.product.model.ProductModel
import ch.coop.android.app.shoppinglist.services.product.model.SearchResultCriteria
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SearchServiceImplTest {

    // As its Koin definition builds it
    private val service: SearchService = SearchServiceImpl()

    /**
     * The same string fills all four language slots, so a match does not depend on which language
     * the service reads.
     */
    private fun text(s: String) = TextModel(s, s, s, s)

    private fun product(id: String, name: String, synonyms: String = "") =
        ProductModel(null, 1, 1, id, "", text(name), text(synonyms), text(""), null)

    private val catalog = listOf(
        product("1", "Milch"),
        product("2", "Vollmilch"),
        product("3", "Rahm", synonyms = "Sahne;Obers"),
        product("4", "Crème fraîche"),
    )

    private fun fullMatch(text: String) = runBlocking {
        service.searchFullMatch("u1", text, catalog).data!!.products.map { it.productId to it.searchResultCriteria }
    }

    @Test
    fun fullMatchTakesOnlyAWholeNameOrSynonym() {
        // " MILCH " matches "Milch" but not "Vollmilch": case and outer spaces are ignored, but
        // the whole name has to match.
        assertEquals(listOf("1" to SearchResultCriteria.NAME_MATCH), fullMatch(" MILCH "))
        assertEquals(listOf("3" to SearchResultCriteria.SYNONYM_MATCH), fullMatch("sahne"))
        // A prefix of a name is not a full match, so the result is empty.
        assertEquals(emptyList<Any>(), fullMatch("milc"))
        // accents ignored, a hyphen read as a space
        assertEquals(listOf("4" to SearchResultCriteria.NAME_MATCH), fullMatch("Creme-fraiche"))
        // while the plain search takes every name containing the text
        assertEquals(listOf("1", "2"), runBlocking { service.search("u1", "milch", catalog).data!!.products.map { it.productId } })
    }
}

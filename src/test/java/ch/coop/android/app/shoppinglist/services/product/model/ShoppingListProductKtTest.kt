/*
 * Checks the top-level helpers on ShoppingListProduct: custom-product detection, renaming and
 * matching, equality by value, list lookups, and conversion to Firestore data and catalog models.
 * The product builder fixes the owner, category 3 and popularity 7, and it derives the image name
 * from the product id, so each test varies only the fields it is about.
 */
package ch.coop.android.app.shoppinglist.services.product.model

import ch.coop.android.app.shoppinglist.common.model.generated.models.ProductSource
import ch.coop.android.app.shoppinglist.common.model.generated.models.ProductType
import ch.coop.android.app.shoppinglist.common.model.generated.models.ShoppingListProductData.Status
import ch.coop.android.app.shoppinglist.common.model.generated.models.TranslatedString
import ch.coop.android.app.shoppinglist.services.common.model.TextModel
import java.util.Date
import java.util.Locale
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test

class ShoppingListProductKtTest {

    private val defaultLocale = Locale.getDefault()

    @After
    fun restoreLocale() = Locale.setDefault(defaultLocale)

    /**
     * Puts the same string in all four languages, so the locale does not matter unless a test sets
     * one.
     */
    private fun text(s: String) = TextModel(s, s, s, s)

    private fun product(
        productId: String, documentId: String = "", name: String = "Milch",
        status: Status = Status.active, checked: Boolean = false
    ) = ShoppingListProduct(
        owner = "u1", documentId = documentId, categoryId = 3, popularityIndex = 7, productId = productId,
        imageName = "img-$productId", name = text(name), synonym = text(""), keywords = text(""),
        status = status, checked = checked
    )

    @Test
    fun aProductWhoseIdIsNoNumberIsCustom() {
        // "4711" is all digits and counts as a catalog product, while the UUID-style id counts as
        // custom.
        assertFalse(isCustomProduct(product("4711")))
        assertTrue(isCustomProduct(product("6F1C2A0E-9B1D-4E55-8C39-1A2B3C4D5E6F")))
    }

    @Test
    fun renamingAndNotesChangeOnlyTheirFieldAndTheDate() {
        val original = product("C1", "d1", name = "Brot")
        val at = Date(5000)

        assertEquals(original.copy(name = text("Zopf"), lastModified = at), setCustomProductName(original, "Zopf", at))
        assertEquals(original.copy(description = "2 Stück", lastModified = at), setDescription(original, "2 Stück", at))
    }

    @Test
    fun aMatchedProductReplacesTheProductButNotTheListEntry() {
        val entry = product("C1", "d1", name = "Brod", checked = true).copy(description = "gross", listId = "l1")
        val catalog = product("4711", name = "Brot").copy(categoryId = 9, type = ProductType.BASIC, source = ProductSource.genericMinusCatalog)

        // The catalog product carries no search criteria, and the result takes its name "Brot",
        // not the typed "Brod".
        val matched = setMatchedCatalogProduct(entry, "Brod", catalog)

        // documentId, checked, description and listId stay from the entry, while the product id,
        // name, category, image, type and source come from the catalog product.
        assertEquals(
            entry.copy(productId = "4711", name = text("Brot"), categoryId = 9, imageName = "img-4711",
                type = ProductType.BASIC, source = ProductSource.genericMinusCatalog),
            matched
        )
        // For a custom match, productId, name and imageName change; category stays 3 because both
        // products share it.
        assertEquals(entry.copy(productId = "C2", name = text("Toast"), imageName = "img-C2"),
            setMatchedCustomProduct(entry, product("C2", name = "Toast")))
    }

    @Test
    fun aCatalogProductFoundThroughASynonymKeepsTheTypedName() {
        Locale.setDefault(Locale.GERMAN)
        // With SYNONYM_MATCH, the trimmed typed text replaces only the current-language name: with
        // German set, de becomes "Rüebli" and the other three keep "Karotten".
        val catalog = product("12", name = "Karotten").copy(searchResultCriteria = SearchResultCriteria.SYNONYM_MATCH)

        assertEquals(TextModel("Rüebli", "Karotten", "Karotten", "Karotten"),
            setMatchedCatalogProduct(product("C1", "d1"), " Rüebli ", catalog).name)
    }

    @Test
    fun sameEntryMeansSameDocumentAndProduct() {
        val entry = product("12", "d1")
        // Checked and status are ignored; two entries are equal only when both documentId and
        // productId match.
        assertTrue(productEqualByValue(entry, entry.copy(checked = true, status = Status.inactive)))
        assertFalse(productEqualByValue(entry, entry.copy(documentId = "")))
        assertFalse(productEqualByValue(entry, entry.copy(productId = "13")))
    }

    @Test
    fun onlyActiveEntriesCountAsOnTheList() {
        val removed = product("12", "d1", status = Status.inactive)
        val onList = product("13", "d2", checked = true)
        val list = listOf(removed, onList)

        // Entry 12 is inactive, so neither lookup sees it, while the checked but active entry 13
        // is found as the same instance.
        assertNull(list.customFind(product("12")))
        assertFalse(list.customContains(product("12")))
        assertSame(onList, list.customFind(product("13")))
        assertTrue(list.customContains(product("13")))
        assertNull(list.customFind(null))
    }

    @Test
    fun entriesAreFoundByDocumentOnTheRecentTabAndCustomProductsByName() {
        val list = listOf(product("12", "d1"), product("C1", "d2", name = "Zopf"))

        // With the flag set, matching goes by documentId: another product id on d1 is found, but
        // the right product id on unknown d9 is not.
        assertSame(list[0], list.customFind(product("99", "d1"), true))
        assertNull(list.customFind(product("12", "d9"), true))
        // Custom products also match by name, ignoring case; 4711 is a catalog id, so its name
        // alone does not match the custom Zopf.
        assertSame(list[1], list.customFind(product("C9", name = "zopf")))
        assertNull(list.customFind(product("4711", name = "Zopf")))
    }

    @Test
    fun recentEntriesAreFoundWhateverTheirState() {
        val recent = listOf(product("12", "d1", status = Status.inactive), product("C1", "d2", name = "Zopf"))

        // Unlike customFind, this lookup also returns inactive entries, and a null list yields
        // null.
        assertSame(recent[0], recent.maybeFindProductInRecent(product("12")))
        assertSame(recent[1], recent.maybeFindProductInRecent(product("C7", name = "ZOPF")))
        assertSame(recent[1], recent.maybeFindProductInRecent(product("x", "d2"), true))
        assertNull(recent.maybeFindProductInRecent(product("13")))
        assertNull((null as List<ShoppingListProduct>?).maybeFindProductInRecent(product("12")))
    }

    @Test
    fun onlyNewCustomProductsGoToTheCustomCatalog() {
        val known = ShoppingListProducts(mutableListOf(product("C1", name = "Zopf")))

        // A product is added only if it has a custom id and its name is not already known,
        // compared ignoring case; catalog ids are never added.
        assertTrue(product("C2", name = "Gipfeli").shouldAddAsCustomProduct(known))
        assertFalse(product("C3", name = "zopf").shouldAddAsCustomProduct(known))
        assertFalse(product("4711", name = "Gipfeli").shouldAddAsCustomProduct(known))
    }

    @Test
    fun aListProductBecomesTheDocumentsData() {
        val now = Date(9000)
        val p = product("12", "d1", checked = true).copy(
            name = TextModel(de = "Milch", en = "Milk", fr = "Lait", it = "Latte"), brands = null,
            description = "1l", attachmentImage = "pic.jpg", source = ProductSource.user
        )

        // checked is true, so lastCheckedAt gets the given date; shoppingListId comes from the
        // argument, and null brands become an empty string.
        val data = p.toShoppingListProductData("l2", now)

        assertEquals(TranslatedString(en = "Milk", de = "Milch", it = "Latte", fr = "Lait"), data.name)
        assertEquals(listOf("12", "l2", "", 3, 7, "img-12", "1l", "pic.jpg"),
            listOf(data.productId, data.shoppingListId, data.brands, data.categoryId, data.popularityIndex,
                data.imageName, data.description, data.attachmentImage))
        assertEquals(listOf(true, Status.active, now, ProductSource.user),
            listOf(data.checked, data.status, data.lastCheckedAt, data.source))
    }

    @Test
    fun catalogProductsBecomeListProductsAndBack() {
        val model = ProductModel(
            owner = null, categoryId = 4, popularityIndex = 2, productId = "77", imageName = "apple",
            name = text("Apfel"), synonym = text("Obst"), keywords = text(""), brands = "Bio",
            source = ProductSource.specificMinusCatalog, clickIndex = 5, type = ProductType.BASIC
        )

        // The catalog model becomes a fresh list entry: no document id, unchecked and active,
        // keeping its clickIndex and type.
        val listProduct = listOf(model).toShoppingListProduct().single()

        assertEquals("", listProduct.documentId)
        assertEquals(listOf(false, Status.active, 5, ProductType.BASIC),
            listOf(listProduct.checked, listProduct.status, listProduct.clickIndex, listProduct.type))
        // Converting back gives a model equal to the original, so owner, synonym, brands and
        // source survive the round trip.
        assertEquals(listOf(model), listOf(listProduct).toCatalogModel())
    }
}

/*
 * Robolectric tests of the product search screen, driven through real views against a Room
 * catalog. Setup signs in anonymously with the tile view and adds the categories. It then replaces
 * the catalog with three products and creates the list whose id the tests read back. Each test
 * opens search from the list screen's add button and acts on the views by setting the query,
 * tapping grid items or tabs, or sending the editor's Go action. It then polls with until on two
 * things: the grid's attached children, and the list's products read through ProductUseCase.
 */
package ch.coop.android.app.shoppinglist.ui.search

import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.RadioButton
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import ch.coop.android.app.shoppinglist.LaunchingTest
import ch.coop.android.app.shoppinglist.R
import ch.coop.android.app.shoppinglist.common.model.generated.models.ProductSource
import ch.coop.android.app.shoppinglist.dairyAndFruit
import ch.coop.android.app.shoppinglist.newList
import ch.coop.android.app.shoppinglist.online
import ch.coop.android.app.shoppinglist.product
import ch.coop.android.app.shoppinglist.services.cache.room.LocalDatabase
import ch.coop.android.app.shoppinglist.services.product.model.ProductModel
import ch.coop.android.app.shoppinglist.signInAnonymously
import ch.coop.android.app.shoppinglist.text
import ch.coop.android.app.shoppinglist.texts
import ch.coop.android.app.shoppinglist.ui.list.ShoppingListFragment
import ch.coop.android.app.shoppinglist.ui.products.platform.ViewType
import ch.coop.android.app.shoppinglist.usecase.product.ProductUseCase
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner

/** The search screen opened with the list screen's add button, on a catalog put into Room through the app's DAOs. */
@RunWith(RobolectricTestRunner::class)
class SearchScreenTest : LaunchingTest() {

    /**
     * A getter, so each access reads the global Koin context again rather than keeping one from
     * when the test object was built.
     */
    private val koin get() = GlobalContext.get()
    /**
     * Set in setup by newList; inList reads this list's products.
     */
    private lateinit var listId: String

    @Before
    fun signIn() = runBlocking {
        signInAnonymously(ViewType.TILE)
        dairyAndFruit()
        // Three catalog products. Milch and Butter are in category 1 and Apfel is in category 2.
        // Milch has popularity 9, the others the default 1. Only Apfel has clicks (5). These
        // values fix the frequent tab's expected order and the category test's expected products.
        koin.get<LocalDatabase>().getCatalogAndCustomProductsDao().replaceAll(listOf(
            product("1", "Milch", 1, popularity = 9), product("2", "Butter", 1), product("3", "Apfel", 2, clickIndex = 5),
        ))
        // The list is created after the catalog is in place, and it starts empty, so inList() ==
        // listOf(...) checks exactly what a test added.
        listId = newList("Weekend")
    }

    @After
    fun close() {
        // Closes what the test launched, so the next test starts without an open activity.
        destroyLaunched()
    }

    /**
     * Every seeded product gets source genericMinusCatalog and an image name derived from its id.
     * The custom-product test tells its user-sourced product apart by that source.
     */
    private fun product(id: String, name: String, categoryId: Long, popularity: Long = 1, clickIndex: Int = 0) =
        ProductModel(null, categoryId, popularity, id, "img$id", text(name), text(""), text(""), null, ProductSource.genericMinusCatalog, clickIndex)

    /** The list screen, then its add button: the search screen. */
    private fun openSearch(): SearchFragment {
        launchApp()
        // The click goes to the lottie_container view inside the add button, not to the button
        // itself.
        top<ShoppingListFragment>().binding!!.fabAddProduct.findViewById<View>(R.id.lottie_container).performClick()
        // The return type makes top wait for the search screen.
        return top()
    }

    /**
     * The tabs' radio buttons live inside this same RecyclerView, which is why tab() searches it.
     */
    private fun SearchFragment.grid(): RecyclerView = binding!!.searchProductsGrid.findViewById(R.id.grid_products)

    /**
     * Polls the attached children until one shows exactly one visible text equal to name. A row
     * with any further visible text does not match.
     */
    private fun RecyclerView.item(name: String): View {
        var item: View? = null
        until("$name in the grid") {
            item = (0 until childCount).map { getChildAt(it) }.firstOrNull { texts(it, inHiddenGroups = false) == listOf(name) }
            item != null
        }
        // Only reached once the condition has held, so item is non-null here.
        return item!!
    }

    /**
     * Children without a product_item_text view, such as the tab row, are skipped. Only attached
     * children are read, so items scrolled out of view are not listed.
     */
    private fun RecyclerView.names(): List<String> =
        (0 until childCount).map { getChildAt(it) }.filter { it.findViewById<View>(R.id.product_item_text) != null }
            .map { it.findViewById<TextView>(R.id.product_item_text).text.toString() }

    /** Whether [item] shows the mark of a product in the list. */
    private fun marked(item: View) = item.findViewById<View>(R.id.product_item_added_checkmark).visibility == View.VISIBLE

    /**
     * Sets the text directly, with no key events. The screen has to react to the text change
     * alone, and setting "" clears the query.
     */
    private fun SearchFragment.type(query: String) = binding!!.searchEditText.setText(query)

    private fun SearchFragment.tab(id: Int) = grid().findViewById<RadioButton>(id).performClick()

    /**
     * Null while no snackbar or text view exists, so a wait on it just keeps polling.
     */
    private fun SearchFragment.snackbarText() =
        (snackbar?.view?.findViewById<TextView>(com.google.android.material.R.id.snackbar_text))?.text?.toString()

    /**
     * Blocks on the first emission of the list's products and keeps the English names.
     */
    private fun inList(): List<String> = runBlocking { koin.get<ProductUseCase>().getProducts(listId).first().map { it.name.en } }

    @Test
    fun milchIsFoundAndAdded() {
        val screen = openSearch()
        screen.type("milch")
        // The tap on a search result adds the product to the list.
        screen.grid().item("Milch").performClick()
        until("Milch in the list") { inList() == listOf("Milch") }
        // The expected text is the product name, a space, then the added string resource.
        until("the snackbar") { screen.snackbarText() == "Milch ${screen.getString(R.string.addproduct_text_added)}" }
    }

    @Test
    fun aTypoStillFindsMilch() {
        val screen = openSearch()
        // one letter off (a swap, "milhc", is two edits: more than the fallback's distance of 1)
        screen.type("milck")
        until("Milch found", { screen.grid().names() }) { screen.grid().names().firstOrNull() == "Milch" }
    }

    @Test
    fun anUnknownNameIsAddedAsACustomProductWithGo() {
        val screen = openSearch()
        // Not a catalog name, so the grid offers it as the only result, a custom product.
        screen.type("Hafermilch")
        until("the custom product") { screen.grid().names() == listOf("Hafermilch") }
        // Go on the search field adds the custom entry without a tap on it.
        screen.binding!!.searchEditText.onEditorAction(EditorInfo.IME_ACTION_GO)
        until("Hafermilch in the list") { inList() == listOf("Hafermilch") }
        val added = runBlocking { koin.get<ProductUseCase>().getProducts(listId).first().single() }
        // The added product carries the user source, unlike the seeded catalog products.
        assertEquals(ProductSource.user, added.source)
    }

    @Test
    fun aProductTappedAgainIsRemoved() {
        val screen = openSearch()
        screen.type("butter")
        screen.grid().item("Butter").performClick()
        until("Butter in the list") { inList() == listOf("Butter") }
        screen.type("butter")
        // The in-list mark reaches the result only after the list's state does, so this waits for
        // it before the second tap.
        until("Butter checked in the results") {
            marked(screen.grid().item("Butter"))
        }
        // A tap on a product already in the list removes it.
        screen.grid().item("Butter").performClick()
        until("Butter removed") { inList().isEmpty() }
        until("the snackbar") { screen.snackbarText() == "Butter ${screen.getString(R.string.addproduct_text_removed)}" }
    }

    @Test
    fun frequentAndRecentTabsShowWhatWasAdded() {
        val screen = openSearch()
        // the frequent tab: the catalog by clicks, then popularity rank
        until("the frequent tab", { screen.grid().names() }) { screen.grid().names() == listOf("Apfel", "Butter", "Milch") }
        screen.grid().item("Butter").performClick()
        until("Butter in the list") { inList() == listOf("Butter") }
        until("Butter checked in the frequent tab") {
            marked(screen.grid().item("Butter"))
        }
        screen.tab(R.id.radio_recent)
        // Butter is the only product added so far, so it is all the recent tab shows.
        until("the recent tab", { screen.grid().names() }) { screen.grid().names() == listOf("Butter") }
    }

    @Test
    fun aCategoryOpensItsProductsAndOneIsAdded() {
        val screen = openSearch()
        // tab() would fail on a missing radio button, so this waits until the tabs are attached.
        until("the tabs") { screen.grid().findViewById<View>(R.id.radio_categorized) != null }
        screen.tab(R.id.radio_categorized)
        // Dairy is a category tile here, not a product.
        screen.grid().item("Dairy").performClick()
        var byCategory: ProductsByCategoryFragment? = null
        until("the category's products") {
            // The category screen sits one level down, as a child fragment of one of the
            // activity's fragments.
            byCategory = screen.requireActivity().supportFragmentManager.fragments
                .flatMap { it.childFragmentManager.fragments }.filterIsInstance<ProductsByCategoryFragment>().firstOrNull()
            byCategory?.view != null
        }
        val grid = byCategory!!.binding!!.productsGrid.findViewById<RecyclerView>(R.id.grid_products)
        // until the list's state reaches the grid, every product shows the in-list mark, and a tap would remove it
        until("Dairy's products, none marked") {
            // Only category 1's products, Butter and Milch, qualify; Apfel is in category 2.
            // Sorting leaves their order unchecked.
            grid.names().sorted() == listOf("Butter", "Milch") && (0 until grid.childCount).none { marked(grid.getChildAt(it)) }
        }
        assertEquals("Dairy", byCategory!!.binding!!.toolbar.title)
        grid.item("Milch").performClick()
        until("Milch in the list") { inList() == listOf("Milch") }
    }

    @Test
    fun anEmptiedSearchShowsTheRecentTabAgain() {
        val screen = openSearch()
        // No query is typed, so this taps Milch in the default frequent tab.
        screen.grid().item("Milch").performClick()
        until("Milch in the list") { inList() == listOf("Milch") }
        until("Milch checked in the frequent tab") {
            marked(screen.grid().item("Milch"))
        }
        screen.tab(R.id.radio_recent)
        until("the recent tab", { screen.grid().names() }) { screen.grid().names() == listOf("Milch") }
        screen.type("apfel")
        until("the results") { screen.grid().names().firstOrNull() == "Apfel" }
        // Clearing the query should bring back the tab chosen before the search, here recent,
        // still showing Milch.
        screen.type("")
        until("the recent tab again") {
            screen.grid().findViewById<RadioButton>(R.id.radio_recent)?.isChecked == true && screen.grid().names() == listOf("Milch")
        }
    }

    @Test
    fun theAiButtonShowsTheOverlayWhenOnline() {
        val screen = openSearch()
        // The network is marked online before the tap, since the test expects the overlay only
        // when online.
        online()
        screen.binding!!.btnAi.performClick()
        until("the overlay") { screen.binding!!.specialFeatureView.visibility == View.VISIBLE }
    }
}

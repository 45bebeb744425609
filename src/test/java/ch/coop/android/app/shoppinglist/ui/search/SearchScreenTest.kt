package ch.coop.android.app.shoppinglist.ui.search

import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.RadioButton
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import ch.coop.android.app.shoppinglist.MissingScreens
import ch.coop.android.app.shoppinglist.R
import ch.coop.android.app.shoppinglist.common.model.generated.models.ProductSource
import ch.coop.android.app.shoppinglist.services.cache.room.LocalDatabase
import ch.coop.android.app.shoppinglist.services.category.model.CategoryModel
import ch.coop.android.app.shoppinglist.services.common.model.TextModel
import ch.coop.android.app.shoppinglist.services.data.PreferencesManager
import ch.coop.android.app.shoppinglist.services.product.model.ProductModel
import ch.coop.android.app.shoppinglist.ui.MainActivity
import ch.coop.android.app.shoppinglist.ui.list.ShoppingListFragment
import ch.coop.android.app.shoppinglist.ui.products.platform.ViewType
import ch.coop.android.app.shoppinglist.usecase.list.ShoppingListUseCase
import ch.coop.android.app.shoppinglist.usecase.product.ProductUseCase
import com.google.firebase.auth.ktx.auth
import com.google.firebase.ktx.Firebase
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.tasks.await
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.fail
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowNetworkCapabilities

/** The search screen opened with the list screen's add button, on a catalog put into Room through the app's DAOs. */
@RunWith(RobolectricTestRunner::class)
class SearchScreenTest {

    private val koin get() = GlobalContext.get()
    private val launched = mutableListOf<ActivityController<MainActivity>>()
    private lateinit var listId: String

    @Before
    fun signIn() = runBlocking {
        Firebase.auth.signOut()
        Firebase.auth.signInAnonymously().await()
        koin.get<PreferencesManager>().markTutorialSeen()
        koin.get<PreferencesManager>().setViewType(ViewType.TILE.ordinal)
        val database = koin.get<LocalDatabase>()
        database.getCategoriesDao().insertAll(listOf(CategoryModel(1, text("Dairy"), popularityIndex = 2, sortOrder = 2), CategoryModel(2, text("Fruit"), popularityIndex = 1, sortOrder = 1)))
        database.getCatalogAndCustomProductsDao().replaceAll(listOf(
            product("1", "Milch", 1, popularity = 9), product("2", "Butter", 1), product("3", "Apfel", 2, clickIndex = 5),
        ))
        listId = coroutineScope { koin.get<ShoppingListUseCase>().createNew("Weekend", this).data!! }
        koin.get<ShoppingListUseCase>().selectList(listId)
    }

    @After
    fun close() {
        launched.forEach { it.pause().stop().destroy() }
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun text(name: String) = TextModel(name, name, name, name)

    private fun product(id: String, name: String, categoryId: Long, popularity: Long = 1, clickIndex: Int = 0) =
        ProductModel(null, categoryId, popularity, id, "img$id", text(name), text(""), text(""), null, ProductSource.genericMinusCatalog, clickIndex)

    private fun until(what: String, seen: () -> Any? = { null }, condition: () -> Boolean) {
        repeat(1000) {
            shadowOf(Looper.getMainLooper()).idle()
            if (condition()) return
            Thread.sleep(10)
        }
        fail("Timed out waiting for $what (seen: ${seen()})")
    }

    private fun MainActivity.top(): Fragment? =
        (supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment).childFragmentManager.fragments.lastOrNull()

    /** The list screen, then its add button: the search screen. */
    private fun openSearch(): SearchFragment {
        val controller = Robolectric.buildActivity(MainActivity::class.java, Intent(Intent.ACTION_MAIN)).also { launched += it }
        controller.get().supportFragmentManager.fragmentFactory = MissingScreens()
        controller.setup()
        until("the list screen") { (controller.get().top() as? ShoppingListFragment)?.view != null }
        (controller.get().top() as ShoppingListFragment).binding!!.fabAddProduct.findViewById<View>(R.id.lottie_container).performClick()
        var screen: SearchFragment? = null
        until("the search screen") { screen = controller.get().top() as? SearchFragment; screen?.view != null }
        return screen!!
    }

    private fun texts(view: View): List<String> = when {
        view.visibility != View.VISIBLE -> emptyList()
        view is TextView -> listOf(view.text.toString()).filter { it.isNotBlank() }
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    private fun SearchFragment.grid(): RecyclerView = binding!!.searchProductsGrid.findViewById(R.id.grid_products)

    private fun RecyclerView.item(name: String): View {
        var item: View? = null
        until("$name in the grid") {
            item = (0 until childCount).map { getChildAt(it) }.firstOrNull { texts(it) == listOf(name) }
            item != null
        }
        return item!!
    }

    private fun RecyclerView.names(): List<String> =
        (0 until childCount).map { getChildAt(it) }.filter { it.findViewById<View>(R.id.product_item_text) != null }
            .map { it.findViewById<TextView>(R.id.product_item_text).text.toString() }

    private fun SearchFragment.type(query: String) = binding!!.searchEditText.setText(query)

    private fun SearchFragment.tab(id: Int) = grid().findViewById<RadioButton>(id).performClick()

    private fun SearchFragment.snackbarText() =
        (snackbar?.view?.findViewById<TextView>(com.google.android.material.R.id.snackbar_text))?.text?.toString()

    private fun inList(): List<String> = runBlocking { koin.get<ProductUseCase>().getProducts(listId).first().map { it.name.en } }

    @Test
    fun milchIsFoundAndAdded() {
        val screen = openSearch()
        screen.type("milch")
        screen.grid().item("Milch").performClick()
        until("Milch in the list") { inList() == listOf("Milch") }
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
        screen.type("Hafermilch")
        until("the custom product") { screen.grid().names() == listOf("Hafermilch") }
        screen.binding!!.searchEditText.onEditorAction(EditorInfo.IME_ACTION_GO)
        until("Hafermilch in the list") { inList() == listOf("Hafermilch") }
        val added = runBlocking { koin.get<ProductUseCase>().getProducts(listId).first().single() }
        assertEquals(ProductSource.user, added.source)
    }

    @Test
    fun aProductTappedAgainIsRemoved() {
        val screen = openSearch()
        screen.type("butter")
        screen.grid().item("Butter").performClick()
        until("Butter in the list") { inList() == listOf("Butter") }
        screen.type("butter")
        until("Butter checked in the results") {
            screen.grid().item("Butter").findViewById<View>(R.id.product_item_added_checkmark).visibility == View.VISIBLE
        }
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
            screen.grid().item("Butter").findViewById<View>(R.id.product_item_added_checkmark).visibility == View.VISIBLE
        }
        screen.tab(R.id.radio_recent)
        until("the recent tab", { screen.grid().names() }) { screen.grid().names() == listOf("Butter") }
    }

    @Test
    fun aCategoryOpensItsProductsAndOneIsAdded() {
        val screen = openSearch()
        until("the tabs") { screen.grid().findViewById<View>(R.id.radio_categorized) != null }
        screen.tab(R.id.radio_categorized)
        screen.grid().item("Dairy").performClick()
        var byCategory: ProductsByCategoryFragment? = null
        until("the category's products") {
            byCategory = screen.requireActivity().supportFragmentManager.fragments
                .flatMap { it.childFragmentManager.fragments }.filterIsInstance<ProductsByCategoryFragment>().firstOrNull()
            byCategory?.view != null
        }
        val grid = byCategory!!.binding!!.productsGrid.findViewById<RecyclerView>(R.id.grid_products)
        until("Dairy's products") { grid.names().sorted() == listOf("Butter", "Milch") }
        assertEquals("Dairy", byCategory!!.binding!!.toolbar.title)
        grid.item("Milch").performClick()
        until("Milch in the list") { inList() == listOf("Milch") }
    }

    @Test
    fun anEmptiedSearchShowsTheRecentTabAgain() {
        val screen = openSearch()
        screen.grid().item("Milch").performClick()
        until("Milch in the list") { inList() == listOf("Milch") }
        screen.tab(R.id.radio_recent)
        until("the recent tab", { screen.grid().names() }) { screen.grid().names() == listOf("Milch") }
        screen.type("apfel")
        until("the results") { screen.grid().names().firstOrNull() == "Apfel" }
        screen.type("")
        until("the recent tab again") {
            screen.grid().findViewById<RadioButton>(R.id.radio_recent)?.isChecked == true && screen.grid().names() == listOf("Milch")
        }
    }

    @Test
    fun theAiButtonShowsTheOverlayWhenOnline() {
        val screen = openSearch()
        val connectivity = screen.requireContext().getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork,
            ShadowNetworkCapabilities.newInstance().also { shadowOf(it).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) })
        screen.binding!!.btnAi.performClick()
        until("the overlay") { screen.binding!!.specialFeatureView.visibility == View.VISIBLE }
    }
}

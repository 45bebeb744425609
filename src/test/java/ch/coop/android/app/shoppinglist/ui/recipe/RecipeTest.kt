/*
 * Opens the app through a recipe link with the ?recipe= query and checks the recipe screen. The
 * checks cover the recipe screen's products and header, choosing a target list, saving into Room,
 * and the error for an unknown recipe. The companion starts one shop server for the whole class
 * and points the REST base URL and the network check at it, restoring both afterwards. Before each
 * test a user signs in anonymously, and after each test the stored recipe link is cleared. Lists
 * are created with newList before launching, and results are polled with until because products
 * load asynchronously.
 */
package ch.coop.android.app.shoppinglist.ui.recipe

import android.content.Intent
import android.net.Uri
import android.view.View
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import ch.coop.android.app.shoppinglist.LaunchingTest
import ch.coop.android.app.shoppinglist.R
import ch.coop.android.app.shoppinglist.common.config.Hosts
import ch.coop.android.app.shoppinglist.newList
import ch.coop.android.app.shoppinglist.signInAnonymously
import ch.coop.android.app.shoppinglist.tapNavigation
import ch.coop.android.app.shoppinglist.texts
import ch.coop.android.app.shoppinglist.ui.common.view.ProgressAndErrorFragment
import ch.coop.android.app.shoppinglist.ui.list.select.SelectListDialog
import ch.coop.android.app.shoppinglist.ui.products.platform.ViewType
import ch.coop.android.app.shoppinglist.usecase.product.ProductUseCase
import ch.coop.android.app.shoppinglist.usecase.recipe.RecipeUseCase
import ch.coop.shop.ShopServer
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner

/** A recipe link (deep link `?recipe=`) opens the recipe screen, with the recipe from the stand-in shop server. */
@RunWith(RobolectricTestRunner::class)
class RecipeTest : LaunchingTest() {

    /**
     * The server and the saved URLs live in the companion, because BeforeClass and AfterClass
     * methods must be static, which JvmStatic provides.
     */
    companion object {
        private lateinit var server: ShopServer
        private var restUrl = ""
        private var checkUrl = ""

        @BeforeClass @JvmStatic
        fun startShop() {
            server = ShopServer().start()
            // Both previous values are saved before being overwritten, so stopShop can restore
            // them.
            restUrl = Hosts.restBaseUrl
            checkUrl = Hosts.networkCheckUrl
            Hosts.restBaseUrl = server.restUrl
            Hosts.networkCheckUrl = server.url
        }

        @AfterClass @JvmStatic
        fun stopShop() {
            // The URLs are restored before the server stops, so nothing after this class still
            // points at it.
            Hosts.restBaseUrl = restUrl
            Hosts.networkCheckUrl = checkUrl
            server.stop()
        }
    }

    private val koin get() = GlobalContext.get()

    @Before
    fun signIn() = runBlocking { signInAnonymously(ViewType.LIST_GROUPED) }

    @After
    fun close() {
        destroyLaunched()
        // The link outlives the test (DataStore): the next list screen would take it up
        runBlocking { koin.get<RecipeUseCase>().clearRecipeInvitation() }
    }

    /** The app started from a recipe link, as the browser opens it. */
    private fun open(recipe: String) {
        // The recipe id travels in the recipe query parameter; the ACTION_VIEW intent launches the
        // app the way a browser link would.
        val link = "https://app.shoppinglist.example?recipe=$recipe"
        launchApp(Intent(Intent.ACTION_VIEW, Uri.parse(link)))
    }

    /**
     * The product grid is a RecyclerView nested inside the productGrid binding, so it is looked up
     * by id.
     */
    private fun RecipeFragment.grid() = binding!!.productGrid.findViewById<RecyclerView>(R.id.grid_products)!!

    /**
     * Takes the first emission of the list's product flow and returns the English names, so the
     * caller can poll it with until.
     */
    private fun roomProducts(listId: String) = runBlocking { koin.get<ProductUseCase>().getProducts(listId).first().map { it.name.en } }

    @Test
    fun aRecipeLinkShowsTheRecipe() {
        newList("Home")
        open("spaghetti-bolognese")
        val recipe = top<RecipeFragment>()
        // Amounts such as "500 g" are separate texts from the product names in the grid.
        until("the products") { texts(recipe.grid()).containsAll(listOf("Spaghetti", "500 g", "Minced beef", "Salt")) }

        assertEquals("Spaghetti bolognese", recipe.binding!!.toolbar.title.toString())
        assertEquals("4 portions \u2022 Coop", recipe.binding!!.portionText.text.toString())
        // The basic products start checked, as owned, under their header
        val shown = texts(recipe.grid())
        // The header's index must lie between Tomato sauce and Olive oil, so Tomato sauce is above
        // it and Olive oil below; a missing header gives -1 and fails.
        assertTrue(shown.indexOf("Already on your list") in shown.indexOf("Tomato sauce")..shown.indexOf("Olive oil"))
        // Three products count here; once Spaghetti is unchecked in the next test, two remain,
        // Minced beef and Tomato sauce.
        until("the list") { recipe.binding!!.selectedListInfo.text.toString() == "3 products will be added to Home" }
        // Once the recipe is open, the stored link is null or empty, so it is not taken up again.
        assertEquals(null, runBlocking { koin.get<RecipeUseCase>().getRecipeLink() }.takeUnless { it.isNullOrEmpty() })
    }

    @Test
    fun oneProductIsUncheckedAndTheRestAddedToAList() {
        val weekend = newList("Weekend")
        newList("Home")
        open("spaghetti-bolognese")
        val recipe = top<RecipeFragment>()
        val grid = recipe.grid()
        until("the products") { texts(grid).contains("Spaghetti") }
        (0 until grid.childCount).map { grid.getChildAt(it) }.first { "Spaghetti" in texts(it) }
            .findViewById<View>(R.id.shopping_list_item_button)!!.performClick()

        recipe.binding!!.selectListButton.performClick()
        val lists = top<SelectListDialog>().requireView().findViewById<RecyclerView>(R.id.lists_items)!!
        until("Weekend in the lists") { texts(lists).contains("Weekend") }
        (0 until lists.childCount).map { lists.getChildAt(it) }.first { "Weekend" in texts(it) }
            .findViewById<View>(R.id.shopping_list_item_button)!!.performClick()
        // The dialog is closed through its toolbar navigation after Weekend is picked.
        top<SelectListDialog>().binding!!.toolbar.tapNavigation()
        // Checks for the same recipe instance, so the screen was not rebuilt and keeps the
        // unchecked product.
        until("the recipe again") { top<Fragment>() === recipe }
        until("the list picked") { recipe.binding!!.selectedListInfo.text.toString() == "2 products will be added to Weekend" }

        recipe.binding!!.saveButton.performClick()
        // Sorted, because Room's order is not compared; only the two checked products reach
        // Weekend.
        until("the products in Weekend") { roomProducts(weekend).sorted() == listOf("Minced beef", "Tomato sauce") }
        until("the recipe closed") { top<Fragment>() !is RecipeFragment }
    }

    @Test
    fun anUnknownRecipeShowsTheError() {
        newList("Home")
        open("no-such-recipe")
        // An unknown recipe shows the progress fragment's error view with the generic message
        // instead of the recipe screen.
        val progress = top<ProgressAndErrorFragment>()
        until("the error") { progress.binding!!.errorMessageText.text.toString() == progress.getString(R.string.generic_error) }
        // The link is cleared on the error path as well.
        assertEquals(null, runBlocking { koin.get<RecipeUseCase>().getRecipeLink() }.takeUnless { it.isNullOrEmpty() })
    }
}

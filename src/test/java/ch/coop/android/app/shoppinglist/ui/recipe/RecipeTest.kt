package ch.coop.android.app.shoppinglist.ui.recipe

import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import ch.coop.android.app.shoppinglist.MissingScreens
import ch.coop.android.app.shoppinglist.R
import ch.coop.android.app.shoppinglist.common.config.Hosts
import ch.coop.android.app.shoppinglist.services.data.PreferencesManager
import ch.coop.android.app.shoppinglist.ui.MainActivity
import ch.coop.android.app.shoppinglist.ui.common.view.ProgressAndErrorFragment
import ch.coop.android.app.shoppinglist.ui.list.select.SelectListDialog
import ch.coop.android.app.shoppinglist.ui.products.platform.ViewType
import ch.coop.android.app.shoppinglist.usecase.list.ShoppingListUseCase
import ch.coop.android.app.shoppinglist.usecase.product.ProductUseCase
import ch.coop.android.app.shoppinglist.usecase.recipe.RecipeUseCase
import ch.coop.shop.ShopServer
import com.google.firebase.auth.ktx.auth
import com.google.firebase.ktx.Firebase
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.tasks.await
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController

/** A recipe link (deep link `?recipe=`) opens the recipe screen, with the recipe from the stand-in shop server. */
@RunWith(RobolectricTestRunner::class)
class RecipeTest {

    companion object {
        private lateinit var server: ShopServer
        private var restUrl = ""
        private var checkUrl = ""

        @BeforeClass @JvmStatic
        fun startShop() {
            server = ShopServer().start()
            restUrl = Hosts.restBaseUrl
            checkUrl = Hosts.networkCheckUrl
            Hosts.restBaseUrl = server.restUrl
            Hosts.networkCheckUrl = server.url
        }

        @AfterClass @JvmStatic
        fun stopShop() {
            Hosts.restBaseUrl = restUrl
            Hosts.networkCheckUrl = checkUrl
            server.stop()
        }
    }

    private val koin get() = GlobalContext.get()
    private val launched = mutableListOf<ActivityController<MainActivity>>()

    @Before
    fun signIn() = runBlocking {
        Firebase.auth.signOut()
        Firebase.auth.signInAnonymously().await()
        koin.get<PreferencesManager>().markTutorialSeen()
        koin.get<PreferencesManager>().setViewType(ViewType.LIST_GROUPED.ordinal)
    }

    @After
    fun close() {
        launched.forEach { it.pause().stop().destroy() }
        shadowOf(Looper.getMainLooper()).idle()
        // The link outlives the test (DataStore): the next list screen would take it up
        runBlocking { koin.get<RecipeUseCase>().clearRecipeInvitation() }
    }

    private fun list(name: String): String = runBlocking {
        val listId = coroutineScope { koin.get<ShoppingListUseCase>().createNew(name, this).data!! }
        koin.get<ShoppingListUseCase>().selectList(listId)
        listId
    }

    /** The app started from a recipe link, as the browser opens it. */
    private fun open(recipe: String) {
        val link = "https://app.shoppinglist.example?recipe=$recipe"
        val controller = Robolectric.buildActivity(MainActivity::class.java, Intent(Intent.ACTION_VIEW, Uri.parse(link))).also { launched += it }
        controller.get().supportFragmentManager.fragmentFactory = MissingScreens()
        controller.setup()
    }

    /** The screen on top of the navigation, once its view is made. */
    private inline fun <reified T : Fragment> top(): T {
        var screen: T? = null
        until("the ${T::class.simpleName}") {
            val host = launched.last().get().supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment
            screen = host.childFragmentManager.fragments.lastOrNull() as? T
            screen?.view != null
        }
        return screen!!
    }

    private fun until(what: String, condition: () -> Boolean) {
        repeat(1000) {
            shadowOf(Looper.getMainLooper()).idle()
            if (condition()) return
            Thread.sleep(10)
        }
        fail("Timed out waiting for $what")
    }

    private fun texts(view: View): List<String> = when (view) {
        is TextView -> listOf(view.text.toString()).filter { it.isNotBlank() && view.visibility == View.VISIBLE }
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    private fun RecipeFragment.grid() = binding!!.productGrid.findViewById<RecyclerView>(R.id.grid_products)!!

    private fun roomProducts(listId: String) = runBlocking { koin.get<ProductUseCase>().getProducts(listId).first().map { it.name.en } }

    @Test
    fun aRecipeLinkShowsTheRecipe() {
        list("Home")
        open("spaghetti-bolognese")
        val recipe = top<RecipeFragment>()
        until("the products") { texts(recipe.grid()).containsAll(listOf("Spaghetti", "500 g", "Minced beef", "Salt")) }

        assertEquals("Spaghetti bolognese", recipe.binding!!.toolbar.title.toString())
        assertEquals("4 portions \u2022 Coop", recipe.binding!!.portionText.text.toString())
        // The basic products start checked, as owned, under their header
        val shown = texts(recipe.grid())
        assertTrue(shown.indexOf("Already on your list") in shown.indexOf("Tomato sauce")..shown.indexOf("Olive oil"))
        until("the list") { recipe.binding!!.selectedListInfo.text.toString() == "3 products will be added to Home" }
        assertEquals(null, runBlocking { koin.get<RecipeUseCase>().getRecipeLink() }.takeUnless { it.isNullOrEmpty() })
    }

    @Test
    fun oneProductIsUncheckedAndTheRestAddedToAList() {
        val weekend = list("Weekend")
        list("Home")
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
        val toolbar = top<SelectListDialog>().binding!!.toolbar
        (0 until toolbar.childCount).map { toolbar.getChildAt(it) }.first { it is ImageButton }.performClick() // its up button
        until("the recipe again") { top<Fragment>() === recipe }
        until("the list picked") { recipe.binding!!.selectedListInfo.text.toString() == "2 products will be added to Weekend" }

        recipe.binding!!.saveButton.performClick()
        until("the products in Weekend") { roomProducts(weekend).sorted() == listOf("Minced beef", "Tomato sauce") }
        until("the recipe closed") { top<Fragment>() !is RecipeFragment }
    }

    @Test
    fun anUnknownRecipeShowsTheError() {
        list("Home")
        open("no-such-recipe")
        val progress = top<ProgressAndErrorFragment>()
        until("the error") { progress.binding!!.errorMessageText.text.toString() == progress.getString(R.string.generic_error) }
        assertEquals(null, runBlocking { koin.get<RecipeUseCase>().getRecipeLink() }.takeUnless { it.isNullOrEmpty() })
    }
}

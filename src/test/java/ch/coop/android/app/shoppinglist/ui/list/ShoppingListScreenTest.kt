package ch.coop.android.app.shoppinglist.ui.list

import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import ch.coop.android.app.shoppinglist.MissingScreens
import ch.coop.android.app.shoppinglist.R
import ch.coop.android.app.shoppinglist.services.cache.room.LocalDatabase
import ch.coop.android.app.shoppinglist.services.category.model.CategoryModel
import ch.coop.android.app.shoppinglist.services.common.model.TextModel
import ch.coop.android.app.shoppinglist.services.data.PreferencesManager
import ch.coop.android.app.shoppinglist.services.product.model.ShoppingListProduct
import ch.coop.android.app.shoppinglist.ui.MainActivity
import ch.coop.android.app.shoppinglist.ui.products.platform.ViewType
import ch.coop.android.app.shoppinglist.usecase.list.ShoppingListUseCase
import ch.coop.android.app.shoppinglist.usecase.product.ProductUseCase
import com.google.firebase.auth.ktx.auth
import com.google.firebase.firestore.ktx.firestore
import com.google.firebase.ktx.Firebase
import java.util.Date
import java.util.UUID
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

/** The list screen as the app shows it after an anonymous sign-in, on lists and products made through the use cases. */
@RunWith(RobolectricTestRunner::class)
class ShoppingListScreenTest {

    private val koin get() = GlobalContext.get()
    private val launched = mutableListOf<ActivityController<MainActivity>>()

    @Before
    fun signIn() = runBlocking {
        Firebase.auth.signOut()
        Firebase.auth.signInAnonymously().await()
        koin.get<PreferencesManager>().markTutorialSeen()
        koin.get<PreferencesManager>().setViewType(ViewType.LIST_GROUPED.ordinal)
        koin.get<LocalDatabase>().getCategoriesDao().insertAll(listOf(
            CategoryModel(1, text("Dairy"), popularityIndex = 2, sortOrder = 2),
            CategoryModel(2, text("Fruit"), popularityIndex = 1, sortOrder = 1),
        ))
    }

    @After
    fun close() {
        launched.forEach { it.pause().stop().destroy() }
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun text(name: String) = TextModel(name, name, name, name)

    private fun product(name: String, categoryId: Long) =
        ShoppingListProduct(null, UUID.randomUUID().toString(), categoryId, 5, "${name.length}00$categoryId", "img", text(name), text(""), text(""))

    /** A new list (selected, as creating one does) with the products. */
    private fun list(name: String, vararg products: ShoppingListProduct): String = runBlocking {
        val listId = coroutineScope { koin.get<ShoppingListUseCase>().createNew(name, this).data!! }
        koin.get<ShoppingListUseCase>().selectList(listId)
        koin.get<ProductUseCase>().addAllProducts(listId, products.toList())
        listId
    }

    private fun launch(): ShoppingListFragment {
        val controller = Robolectric.buildActivity(MainActivity::class.java, Intent(Intent.ACTION_MAIN)).also { launched += it }
        controller.get().supportFragmentManager.fragmentFactory = MissingScreens()
        controller.setup()
        var screen: ShoppingListFragment? = null
        until("the list screen") {
            val host = controller.get().supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment
            screen = host.childFragmentManager.fragments.lastOrNull() as? ShoppingListFragment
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

    private fun ShoppingListFragment.grid(): RecyclerView = binding!!.shoppingListProducts.recyclerView.value

    private fun texts(view: View): List<String> = when (view) {
        is TextView -> listOf(view.text.toString()).filter { it.isNotBlank() && view.visibility == View.VISIBLE }
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    private fun ShoppingListFragment.row(name: String): RecyclerView.ViewHolder {
        var holder: RecyclerView.ViewHolder? = null
        until("the row of $name") {
            val grid = grid()
            holder = (0 until grid.childCount).map { grid.getChildViewHolder(grid.getChildAt(it)) }.firstOrNull { name in texts(it.itemView) }
            holder != null
        }
        return holder!!
    }

    private fun roomProducts(listId: String) = runBlocking { koin.get<ProductUseCase>().getProducts(listId).first() }

    private fun remoteChecked(listId: String, documentId: String) = runBlocking {
        Firebase.firestore.collection("v2_shoppingLists").document(listId).collection("v2_shoppingListProducts")
            .document(documentId).get().await().getBoolean("data.checked")
    }

    @Test
    fun theSelectedListsProductsShowGroupedByCategory() {
        list("Other", product("Salt", 1))
        list("Weekend", product("Milk", 1), product("Apple", 2), product("Butter", 1))
        val screen = launch()
        until("the grouped products") {
            texts(screen.grid()) == listOf("Fruit", "Apple", "Dairy", "Butter", "Milk")
        }
        assertEquals("Weekend", screen.binding!!.toolbar.title)
    }

    @Test
    fun aProductIsCheckedAndUncheckedInRoomAndFirestore() {
        val listId = list("Weekend", product("Milk", 1))
        val screen = launch()
        val milk = roomProducts(listId).single()

        screen.row("Milk").itemView.performClick()
        until("Milk checked") { roomProducts(listId).single().checked && remoteChecked(listId, milk.documentId) == true }

        screen.row("Milk").itemView.performClick()
        until("Milk unchecked") { !roomProducts(listId).single().checked && remoteChecked(listId, milk.documentId) == false }
    }

    @Test
    fun aSwipedProductIsRemovedAndUndoBringsItBack() {
        val listId = list("Weekend", product("Milk", 1), product("Butter", 1))
        val screen = launch()
        val row = screen.row("Milk")

        // The grid's swipe callback, as ItemTouchHelper calls it at the end of a swipe
        screen.binding!!.shoppingListProducts.itemTouchHelper!!.onSwiped(row, ItemTouchHelper.START)
        until("Milk removed") { roomProducts(listId).map { it.name.en } == listOf("Butter") }
        until("the undo") { texts(screen.requireActivity().window.decorView).contains(screen.getString(R.string.general_text_undo)) }

        val undo = screen.requireActivity().window.decorView.findViewById<View>(com.google.android.material.R.id.snackbar_action)!!
        undo.performClick()
        until("Milk back") { roomProducts(listId).any { it.name.en == "Milk" } && texts(screen.grid()).contains("Milk") }
    }

    @Test
    fun anotherListIsPickedInTheDrawer() {
        list("Weekend", product("Milk", 1))
        list("Party", product("Apple", 2))
        val screen = launch()
        until("Party selected") { screen.binding!!.toolbar.title == "Party" }

        val lists = screen.binding!!.drawerMenu.findViewById<RecyclerView>(R.id.lists_items)!!
        until("the lists in the drawer") { texts(lists).containsAll(listOf("Weekend", "Party")) }
        (0 until lists.childCount).map { lists.getChildAt(it) }.first { "Weekend" in texts(it) }
            .findViewById<View>(R.id.shopping_list_item_button)!!.performClick()

        until("Weekend shown") { screen.binding!!.toolbar.title == "Weekend" && texts(screen.grid()).contains("Milk") }
    }

    @Test
    fun anotherUsersChangeShowsTheDotOnThatList() {
        val weekend = list("Weekend", product("Milk", 1))
        list("Party", product("Apple", 2))
        val screen = launch()
        val lists = screen.binding!!.drawerMenu.findViewById<RecyclerView>(R.id.lists_items)!!
        fun dot() = (0 until lists.childCount).map { lists.getChildAt(it) }.firstOrNull { "Weekend" in texts(it) }
            ?.findViewById<View>(R.id.shopping_list_item_button_notification)?.visibility
        until("the lists in the drawer") { dot() == View.GONE }

        runBlocking {
            Firebase.firestore.collection("v2_shoppingLists").document(weekend)
                .update(mapOf("data.productLastModifiedBy" to "someone-else", "data.productLastModifiedAt" to Date())).await()
        }
        until("the dot") { dot() == View.VISIBLE }
    }
}

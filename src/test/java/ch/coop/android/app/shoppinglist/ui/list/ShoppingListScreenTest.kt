/*
 * Checks the list screen in grouped list view after an anonymous sign-in, with the categories from
 * dairyAndFruit in Room. Each test seeds lists and products, launches the app and works on the
 * product grid, then checks Room through ProductUseCase and the product documents in Firestore
 * under the list's v2_shoppingListProducts collection. row waits until a laid-out row contains the
 * name and returns its view holder, which the tests click or hand to the swipe callback. The
 * drawer tests find list rows by name in the drawer's lists view and check selection through the
 * toolbar title.
 */
package ch.coop.android.app.shoppinglist.ui.list

import android.view.View
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import ch.coop.android.app.shoppinglist.LaunchingTest
import ch.coop.android.app.shoppinglist.R
import ch.coop.android.app.shoppinglist.dairyAndFruit
import ch.coop.android.app.shoppinglist.list
import ch.coop.android.app.shoppinglist.product
import ch.coop.android.app.shoppinglist.signInAnonymously
import ch.coop.android.app.shoppinglist.texts
import ch.coop.android.app.shoppinglist.ui.products.platform.ViewType
import ch.coop.android.app.shoppinglist.usecase.product.ProductUseCase
import com.google.firebase.firestore.ktx.firestore
import com.google.firebase.ktx.Firebase
import java.util.Date
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.tasks.await
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner

/** The list screen as the app shows it after an anonymous sign-in, on lists and products made through the use cases. */
@RunWith(RobolectricTestRunner::class)
class ShoppingListScreenTest : LaunchingTest() {

    /**
     * A getter, so each access reads the Koin instance of the current test.
     */
    private val koin get() = GlobalContext.get()

    @Before
    fun signIn() = runBlocking {
        signInAnonymously(ViewType.LIST_GROUPED)
        dairyAndFruit()
    }

    @After
    fun close() = destroyLaunched()

    private fun launch(): ShoppingListFragment {
        launchApp()
        return top()
    }

    private fun ShoppingListFragment.grid(): RecyclerView = binding!!.shoppingListProducts.recyclerView.value

    private fun ShoppingListFragment.row(name: String): RecyclerView.ViewHolder {
        var holder: RecyclerView.ViewHolder? = null
        // Rows appear asynchronously; until returns only after holder was set, so the !! below
        // finds a value.
        until("the row of $name") {
            val grid = grid()
            // Only attached children are searched, and the first row containing the name wins.
            holder = (0 until grid.childCount).map { grid.getChildViewHolder(grid.getChildAt(it)) }.firstOrNull { name in texts(it.itemView) }
            holder != null
        }
        return holder!!
    }

    private fun roomProducts(listId: String) = runBlocking { koin.get<ProductUseCase>().getProducts(listId).first() }

    private fun remote(listId: String, documentId: String) = runBlocking {
        Firebase.firestore.collection("v2_shoppingLists").document(listId).collection("v2_shoppingListProducts")
            .document(documentId).get().await()
    }

    /**
     * getBoolean returns null for a missing document or field, so callers compare with true or
     * false to tell that apart from unchecked.
     */
    private fun remoteChecked(listId: String, documentId: String) = remote(listId, documentId).getBoolean("data.checked")

    private fun remoteExists(listId: String, documentId: String) = remote(listId, documentId).exists()

    @Test
    fun theSelectedListsProductsShowGroupedByCategory() {
        // Salt sits in another list, so it must not show on the grid of the selected list.
        list("Other", product("Salt", 1))
        // Bread's category is none of the catalog's: it shows under Uncategorized
        list("Weekend", product("Milk", 1), product("Apple", 2), product("Butter", 1), product("Bread", 7))
        val screen = launch()
        until("the grouped products", { texts(screen.grid()) }) {
            // Each category header comes before its products: Fruit's group before Dairy's, Butter
            // before Milk inside Dairy, and the uncategorized group last.
            texts(screen.grid()) == listOf("Fruit", "Apple", "Dairy", "Butter", "Milk", screen.getString(R.string.general_text_uncategorized), "Bread")
        }
        // The list created last is the one shown.
        assertEquals("Weekend", screen.binding!!.toolbar.title)
    }

    @Test
    fun aProductIsCheckedAndUncheckedInRoomAndFirestore() {
        val listId = list("Weekend", product("Milk", 1))
        val screen = launch()
        // Read once for its documentId, which locates the Firestore document in both checks.
        val milk = roomProducts(listId).single()

        screen.row("Milk").itemView.performClick()
        // in Room and Firestore, and shown checked on the grid: the next tap then unchecks it
        until("Milk checked") {
            roomProducts(listId).single().checked && remoteChecked(listId, milk.documentId) == true &&
                texts(screen.grid()).contains(screen.getString(R.string.list_button_clearchecked))
        }

        // A second tap on the same row undoes the check.
        screen.row("Milk").itemView.performClick()
        until("Milk unchecked") { !roomProducts(listId).single().checked && remoteChecked(listId, milk.documentId) == false }
    }

    @Test
    fun aSwipedProductIsRemovedAndUndoBringsItBack() {
        val listId = list("Weekend", product("Milk", 1), product("Butter", 1))
        val screen = launch()
        val row = screen.row("Milk")
        val milk = roomProducts(listId).single { it.name.en == "Milk" }
        // Waiting for the document first makes its later absence prove the removal instead of a
        // write that never happened.
        until("Milk in Firestore") { remoteExists(listId, milk.documentId) }

        // The grid's swipe callback, as ItemTouchHelper calls it at the end of a swipe
        screen.binding!!.shoppingListProducts.itemTouchHelper!!.onSwiped(row, ItemTouchHelper.START)
        // Removed in Room first, in Firestore after: an undo before that is deleted again by the late removal
        until("Milk removed") { roomProducts(listId).map { it.name.en } == listOf("Butter") && !remoteExists(listId, milk.documentId) }
        // The snackbar sits in the activity's decor view, not in the fragment, so its undo text is
        // looked for there.
        until("the undo") { texts(screen.requireActivity().window.decorView).contains(screen.getString(R.string.general_text_undo)) }

        // snackbar_action is the Material library's id for the snackbar's action button.
        val undo = screen.requireActivity().window.decorView.findViewById<View>(com.google.android.material.R.id.snackbar_action)!!
        undo.performClick()
        // Undo is checked in Room and on the grid.
        until("Milk back") { roomProducts(listId).any { it.name.en == "Milk" } && texts(screen.grid()).contains("Milk") }
    }

    @Test
    fun anotherListIsPickedInTheDrawer() {
        list("Weekend", product("Milk", 1))
        list("Party", product("Apple", 2))
        val screen = launch()
        // Waiting for Party first makes the switch to Weekend observable.
        until("Party selected") { screen.binding!!.toolbar.title == "Party" }

        val lists = screen.binding!!.drawerMenu.findViewById<RecyclerView>(R.id.lists_items)!!
        until("the lists in the drawer") { texts(lists).containsAll(listOf("Weekend", "Party")) }
        (0 until lists.childCount).map { lists.getChildAt(it) }.first { "Weekend" in texts(it) }
            .findViewById<View>(R.id.shopping_list_item_button)!!.performClick()

        // Switching also loads the picked list's products into the grid.
        until("Weekend shown") { screen.binding!!.toolbar.title == "Weekend" && texts(screen.grid()).contains("Milk") }
    }

    @Test
    fun anotherUsersChangeShowsTheDotOnThatList() {
        val weekend = list("Weekend", product("Milk", 1))
        list("Party", product("Apple", 2))
        val screen = launch()
        val lists = screen.binding!!.drawerMenu.findViewById<RecyclerView>(R.id.lists_items)!!
        // Returns null while the Weekend row is not laid out, so waiting for GONE also waits for
        // the row.
        fun dot() = (0 until lists.childCount).map { lists.getChildAt(it) }.firstOrNull { "Weekend" in texts(it) }
            ?.findViewById<View>(R.id.shopping_list_item_button_notification)?.visibility
        until("the lists in the drawer") { dot() == View.GONE }

        runBlocking {
            // A direct Firestore update naming another user as the last product modifier, at the
            // current time, as another user's change would.
            Firebase.firestore.collection("v2_shoppingLists").document(weekend)
                .update(mapOf("data.productLastModifiedBy" to "someone-else", "data.productLastModifiedAt" to Date())).await()
        }
        // The dot shows on Weekend's row once that change reaches the drawer.
        until("the dot") { dot() == View.VISIBLE }
    }
}

/*
 * Drives the list screen through its views after an anonymous sign-in in list view, with one Dairy
 * category in Room, and checks every outcome in Room and, where it matters, in the Firestore
 * v2_shoppingLists collection. Lists and products are seeded with list and product before launch,
 * and launch returns the screen on top. Small helpers open the menu sheet and tap a row, confirm
 * the confirm sheet, pick a list by name in a lists view, and read Room and Firestore
 * synchronously with runBlocking. Every asynchronous change in the UI or in storage is waited for
 * with until before the test moves on.
 */
package ch.coop.android.app.shoppinglist.ui.list

import android.view.View
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.RecyclerView
import ch.coop.android.app.shoppinglist.LaunchingTest
import ch.coop.android.app.shoppinglist.R
import ch.coop.android.app.shoppinglist.list
import ch.coop.android.app.shoppinglist.product
import ch.coop.android.app.shoppinglist.services.cache.room.LocalDatabase
import ch.coop.android.app.shoppinglist.services.category.model.CategoryModel
import ch.coop.android.app.shoppinglist.signInAnonymously
import ch.coop.android.app.shoppinglist.text
import ch.coop.android.app.shoppinglist.texts
import ch.coop.android.app.shoppinglist.ui.list.bottom_sheet.ConfirmBottomSheetFragment
import ch.coop.android.app.shoppinglist.ui.list.bottom_sheet.MenuBottomSheetFragment
import ch.coop.android.app.shoppinglist.ui.list.create.CreateListFragment
import ch.coop.android.app.shoppinglist.ui.list.rename.RenameListFragment
import ch.coop.android.app.shoppinglist.ui.list.select.SelectListDialog
import ch.coop.android.app.shoppinglist.ui.products.platform.ViewType
import ch.coop.android.app.shoppinglist.usecase.list.ShoppingListUseCase
import ch.coop.android.app.shoppinglist.usecase.product.ProductUseCase
import com.google.firebase.auth.ktx.auth
import com.google.firebase.firestore.ktx.firestore
import com.google.firebase.ktx.Firebase
import java.util.UUID
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.tasks.await
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner

/** Managing lists from the list screen: its menu, the confirm sheet, create, duplicate, rename and the select dialog. */
@RunWith(RobolectricTestRunner::class)
class ManageListsTest : LaunchingTest(clock = true, quiet = true) {

    /**
     * A getter, so each access reads the Koin instance of the current test instead of keeping one
     * from construction.
     */
    private val koin get() = GlobalContext.get()
    /**
     * The signed-in user's uid; the !! fails if nobody is signed in, so it is only read after
     * signIn.
     */
    private val me get() = Firebase.auth.currentUser!!.uid

    @Before
    fun signIn() = runBlocking {
        signInAnonymously(ViewType.LIST)
        koin.get<LocalDatabase>().getCategoriesDao().insertAll(listOf(CategoryModel(1, text("Dairy"), popularityIndex = 1, sortOrder = 1)))
    }

    @After
    fun close() = destroyLaunched()

    private fun launch(): ShoppingListFragment {
        // The return type makes top look for a ShoppingListFragment, so this fails if another
        // screen is on top after launch.
        launchApp()
        return top()
    }

    /**
     * The toolbar title is a CharSequence, converted so it compares equal to a String.
     */
    private fun ShoppingListFragment.title() = binding!!.toolbar.title.toString()
    private fun ShoppingListFragment.shown() = texts(binding!!.shoppingListProducts.recyclerView.value)

    /** Opens the list screen's menu and taps one of its rows (checking the sheet first). */
    private fun ShoppingListFragment.menu(row: Int, check: (MenuBottomSheetFragment) -> Unit = {}) {
        binding!!.manageListMenu.performClick()
        // also(check) runs the caller's assertions on the open sheet before the row is tapped; the
        // !! fails if the row id is not in the sheet.
        top<MenuBottomSheetFragment>().also(check).requireView().findViewById<View>(row)!!.performClick()
    }

    /**
     * Confirms on whichever confirm sheet is on top, as the clear and delete flows open one.
     */
    private fun confirm() = top<ConfirmBottomSheetFragment>().binding!!.buttonConfirm.performClick()

    /** Taps the list of that name in a lists view (the drawer's or the select dialog's). */
    private fun pick(lists: View, name: String) {
        val items = lists.findViewById<RecyclerView>(R.id.lists_items)!!
        // Lists load asynchronously, so the name is waited for; only attached children are then
        // searched, and with duplicate names the first one is tapped.
        until("$name in the lists") { texts(items).contains(name) }
        (0 until items.childCount).map { items.getChildAt(it) }.first { name in texts(it) }
            .findViewById<View>(R.id.shopping_list_item_button)!!.performClick()
    }

    /**
     * first takes the flow's current value, a snapshot at the moment of the call.
     */
    private fun roomLists() = runBlocking { koin.get<LocalDatabase>().getShoppingListsDao().getAll().first() }
    /**
     * Product names are compared in English, which is how the seeded products are checked.
     */
    private fun roomProducts(listId: String) = runBlocking { koin.get<ProductUseCase>().getProducts(listId).first().map { it.name.en } }
    private fun remote(listId: String) = runBlocking { Firebase.firestore.collection("v2_shoppingLists").document(listId).get().await() }

    @Test
    fun aListIsCreatedFromTheDrawer() {
        list("Weekend")
        val screen = launch()
        screen.binding!!.drawerMenu.findViewById<View>(R.id.drawer_menu_add_new)!!.performClick()
        val create = top<CreateListFragment>()
        create.binding!!.nameInput.setText("Party")
        // The create button turns enabled only after the name is taken up, so it is waited for
        // before the tap.
        until("the create button enabled") { create.binding!!.title.isEnabled }
        create.binding!!.title.performClick()

        until("Party shown") { top<ShoppingListFragment>().title() == "Party" }
        // single also proves exactly one Party list was created.
        val party = roomLists().single { it.title == "Party" }
        // The new list's Firestore document names the signed-in user as owner.
        assertEquals(me, remote(party.id).getString("data.owner"))
    }

    @Test
    fun aListIsDuplicatedWithItsProducts() {
        list("Weekend", product("Milk"), product("Butter"))
        val screen = launch()
        screen.menu(R.id.duplicate_List)
        val create = top<CreateListFragment>()
        create.binding!!.nameInput.setText("Weekend again")
        create.binding!!.title.performClick()

        // The same screen instance switches to the copy, so its title and grid are polled
        // directly.
        until("the copy shown with the products") { screen.title() == "Weekend again" && screen.shown().containsAll(listOf("Milk", "Butter")) }
        val copy = roomLists().single { it.title == "Weekend again" }
        // Compared as sets, so the order of the copied products does not matter.
        assertEquals(setOf("Milk", "Butter"), roomProducts(copy.id).toSet())
    }

    @Test
    fun aListIsRenamedButNotToAnEmptyName() {
        val listId = list("Weekend")
        val screen = launch()
        screen.menu(R.id.rename_list)
        val rename = top<RenameListFragment>()
        rename.binding!!.renameText.setText("  ")
        rename.binding!!.saveButton.performClick()
        // A blank name puts the error string on the input layout.
        assertEquals(rename.getString(R.string.rename_list_errors), rename.binding!!.renameLayout.error)
        // Identity check: the rename screen is still on top, so a blank name neither closes it nor
        // renames the list.
        assertTrue(top<Fragment>() === rename)

        rename.binding!!.renameText.setText("Holiday")
        rename.binding!!.saveButton.performClick()
        // Waits for both the toolbar and the stored Firestore name, since the rename reaches them
        // asynchronously.
        until("Holiday shown and stored") { screen.title() == "Holiday" && remote(listId).getString("data.name") == "Holiday" }
    }

    @Test
    fun anotherListIsPickedAndOneAddedInTheSelectDialog() {
        list("Weekend")
        list("Party")
        val screen = launch()
        // Waiting for Party first makes the later switch to Weekend a real change of selection.
        until("Party shown") { screen.title() == "Party" }
        // opened from the recipe and product screens, not in the build yet
        screen.findNavController().navigate(R.id.selectListDialog)
        val dialog = top<SelectListDialog>()
        pick(dialog.binding!!.shoppingLists, "Weekend")
        until("Weekend shown") { screen.title() == "Weekend" }

        dialog.binding!!.fabAddList.performClick()
        // A list added from the dialog gets the initial name string, so its title shows that the
        // new list was selected.
        val initial = screen.getString(R.string.list_text_initial)
        until("the new list selected") { screen.title() == initial }
    }

    @Test
    fun aProductIsMovedToAnotherList() {
        val party = list("Party")
        val weekend = list("Weekend", product("Milk"))
        val screen = launch()
        // The product model itself goes into the dialog's arguments, so it is read from Room
        // first.
        val milk = runBlocking { koin.get<ProductUseCase>().getProducts(weekend).first().single() }
        // as the product screen (not in the build yet) opens it
        screen.findNavController().navigate(R.id.selectListDialog, bundleOf("showDoneButton" to true, "product" to milk))
        val dialog = top<SelectListDialog>()
        pick(dialog.binding!!.shoppingLists, "Party")
        until("Party shown") { screen.title() == "Party" }
        val menu = dialog.binding!!.toolbar.menu
        // Taps the first item of the dialog toolbar's menu, which finishes the move.
        menu.performIdentifierAction(menu.getItem(0).itemId, 0)

        // Moved means present only in Party and gone from Weekend, both read from Room.
        until("Milk moved") { roomProducts(party) == listOf("Milk") && roomProducts(weekend).isEmpty() }
        until("the list screen") { top<ShoppingListFragment>().shown().contains("Milk") }
    }

    @Test
    fun allProductsAreCleared() {
        val listId = list("Weekend", product("Milk"), product("Butter"))
        val screen = launch()
        // Waits for the products so the clear acts on a loaded list.
        until("the products") { screen.shown().contains("Milk") }
        screen.menu(R.id.clear_list)
        confirm()
        until("no products") { roomProducts(listId).isEmpty() && !screen.shown().contains("Milk") }
    }

    @Test
    fun checkedProductsAreCleared() {
        val listId = list("Weekend", product("Milk"), product("Butter"))
        val screen = launch()
        val grid = screen.binding!!.shoppingListProducts.recyclerView.value
        until("the products") { screen.shown().contains("Milk") }
        (0 until grid.childCount).map { grid.getChildAt(it) }.first { "Milk" in texts(it) }.performClick()
        // The button is found inside the grid and may not exist yet, so a missing view counts as
        // not shown.
        until("the clear checked button") { grid.findViewById<View>(R.id.clear_checked_button)?.isShown == true }
        grid.findViewById<View>(R.id.clear_checked_button)!!.performClick()
        confirm()
        // Only the checked product goes, so Butter is the single product left.
        until("only Butter left") { roomProducts(listId) == listOf("Butter") && !screen.shown().contains("Milk") }
    }

    @Test
    fun anOwnedListIsDeleted() {
        list("Other")
        val listId = list("Weekend", product("Milk"))
        val screen = launch()
        screen.menu(R.id.delete_list) {
            // For an owned list the sheet offers deleting.
            assertEquals(screen.getString(R.string.actionsheet_text_deletelist), it.binding!!.deleteOrLeaveTextView.text.toString())
        }
        confirm()
        // Deleted means gone from Room and from Firestore.
        until("the list deleted") { roomLists().none { it.id == listId } && !remote(listId).exists() }
    }

    @Test
    fun aListSharedWithMeIsLeft() {
        list("Mine")
        val shared = UUID.randomUUID().toString()
        runBlocking {
            // Written straight to Firestore with another owner and the current user as
            // participant, so it syncs in as a list not owned.
            Firebase.firestore.collection("v2_shoppingLists").document(shared)
                .set(mapOf("data" to mapOf("name" to "Shared", "owner" to "someone-else", "participants" to listOf(me)))).await()
        }
        val screen = launch()
        until("the shared list synced") { roomLists().any { it.id == shared && !it.owned } }
        // Selected through the use case, not the drawer, so the title shows the shared list.
        runBlocking { koin.get<ShoppingListUseCase>().selectList(shared) }
        until("Shared shown") { screen.title() == "Shared" }
        screen.menu(R.id.delete_list) {
            // For a list not owned the sheet offers leaving instead of deleting, and the share row
            // is hidden.
            assertEquals(screen.getString(R.string.actionsheet_text_leavelist), it.binding!!.deleteOrLeaveTextView.text.toString())
            assertEquals(View.GONE, it.binding!!.shareList.visibility)
        }
        confirm()
        // Leaving drops the list from Room and empties its participants in Firestore.
        until("the list left") { roomLists().none { it.id == shared } && remote(shared).get("data.participants") == emptyList<String>() }
        // Leaving does not change the owner.
        assertEquals("someone-else", remote(shared).getString("data.owner"))
    }
}

/*
 * Robolectric tests that launch the app with two accounts. They check that Firestore changes made
 * as the other account reach the list screen and the drawer, that an intent extra selects a list,
 * and that the app badge settings are stored. Setup creates the other account first and me second.
 * It marks the tutorial seen and picks the list view, so launches land straight on the list
 * screen. Tests write through the app's services or directly to Firestore, then poll the views
 * and, for the badge, both the user document and Room. Teardown destroys the launched activities
 * before signing out.
 */
package ch.coop.android.app.shoppinglist.ui.settings

import android.content.Intent
import android.view.View
import android.widget.CompoundButton
import androidx.recyclerview.widget.RecyclerView
import ch.coop.android.app.shoppinglist.LaunchingTest
import ch.coop.android.app.shoppinglist.R
import ch.coop.android.app.shoppinglist.account
import ch.coop.android.app.shoppinglist.newList
import ch.coop.android.app.shoppinglist.texts
import ch.coop.android.app.shoppinglist.common.model.generated.models.ProductSource
import ch.coop.android.app.shoppinglist.common.model.generated.models.ProductType
import ch.coop.android.app.shoppinglist.common.model.generated.models.ShoppingListData
import ch.coop.android.app.shoppinglist.common.model.generated.models.ShoppingListProductData
import ch.coop.android.app.shoppinglist.common.model.generated.models.TranslatedString
import ch.coop.android.app.shoppinglist.services.cache.room.LocalDatabase
import ch.coop.android.app.shoppinglist.services.cache.room.model.ListBadgeSettingsModel
import ch.coop.android.app.shoppinglist.services.data.PreferencesManager
import ch.coop.android.app.shoppinglist.services.lists.ShoppingListService
import ch.coop.android.app.shoppinglist.services.product.ProductsService
import ch.coop.android.app.shoppinglist.ui.list.ShoppingListFragment
import ch.coop.android.app.shoppinglist.ui.products.platform.ViewType
import ch.coop.android.app.shoppinglist.ui.settings.icon.AppIconFragment
import com.google.firebase.auth.ktx.auth
import com.google.firebase.firestore.ktx.firestore
import com.google.firebase.ktx.Firebase
import java.util.UUID
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.tasks.await
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner

/** Sync with another account, a push naming a list, and the app badge settings, from the start of the app. */
@RunWith(RobolectricTestRunner::class)
class AppBadgeAndSyncTest : LaunchingTest(clock = true, quiet = true, tries = 500) {

    private val koin get() = GlobalContext.get()
    /**
     * An 8-character random prefix makes each run's emails and shared list names distinct from
     * earlier runs against the same backend.
     */
    private val run = UUID.randomUUID().toString().take(8)
    private lateinit var me: String
    private lateinit var other: String

    @Before
    fun accounts() = runBlocking {
        other = account("other-$run@example.com")
        me = account("me-$run@example.com")
        // With the tutorial seen, nothing covers the list screen the tests read.
        koin.get<PreferencesManager>().markTutorialSeen()
        // The view type is stored as the enum's ordinal.
        koin.get<PreferencesManager>().setViewType(ViewType.LIST.ordinal)
    }

    @After
    fun close() {
        destroyLaunched()
        // Signing out after the activities are gone means the next test's setup starts with no
        // signed-in user.
        Firebase.auth.signOut()
    }

    /**
     * The activity controller is dropped; only the list screen on top is returned.
     */
    private fun launch(intent: Intent = Intent(Intent.ACTION_MAIN)): ShoppingListFragment = launchApp(intent).let { top() }

    private fun ShoppingListFragment.drawerLists() = binding!!.drawerMenu.findViewById<RecyclerView>(R.id.lists_items)!!

    /**
     * The same value in all four languages, so the name reads the same whichever language the app
     * shows.
     */
    private fun text(value: String) = TranslatedString(en = value, de = value, it = value, fr = value)

    @Test
    fun aProductAddedByTheOtherUserShowsInTheList() {
        val listId = newList("Weekend")
        // This write replaces the list's whole participants field with the other account alone.
        runBlocking { Firebase.firestore.collection("v2_shoppingLists").document(listId).update("data.participants", listOf(other)).await() }
        val screen = launch()
        until("the list") { screen.binding!!.toolbar.title == "Weekend" }

        val product = ShoppingListProductData(
            productId = "4711", name = text("Milk"), synonyms = text(""), keywords = text(""), brands = "",
            categoryId = 3, imageName = "milk", popularityIndex = 1, source = ProductSource.user,
            type = ProductType.OTHER, shoppingListId = listId, checked = false
        )
        // The product is written with other as the last argument, and a fresh random id.
        runBlocking { koin.get<ProductsService>().add(listId, product, UUID.randomUUID().toString(), other) }

        // The test has no way to see the product except through the list screen's rows.
        until("the other user's product") { "Milk" in texts(screen.binding!!.shoppingListProducts.recyclerView.value) }
    }

    @Test
    fun aListSharedWithMeShowsInTheDrawer() {
        newList("Mine")
        val screen = launch()
        until("my list in the drawer") { "Mine" in texts(screen.drawerLists()) }

        // Owned by the other account with me as the only participant. The run suffix keeps the
        // name unique to this run.
        val shared = ShoppingListData(name = "Flat $run", owner = other, participants = listOf(me), numberOfUncheckedProducts = 0)
        val sharedId = UUID.randomUUID().toString()
        // The shared list is added through the service as the other account, not through the UI.
        runBlocking { koin.get<ShoppingListService>().addNew(shared, sharedId, other) }

        until("the shared list in the drawer") { "Flat $run" in texts(screen.drawerLists()) }
        runBlocking { koin.get<ShoppingListService>().delete(sharedId) } // the other's list would stay in Room for later tests
        until("the shared list gone") { "Flat $run" !in texts(screen.drawerLists()) }
    }

    // A new push token stored on this device's v2_userActivities: PushNotificationsServiceTest, through the service itself.

    @Test
    fun aPushNamingAListOpensIt() {
        val weekend = newList("Weekend")
        newList("Party")

        // The extra names Weekend although Party was created after it, so the title shows the
        // extra was followed.
        val screen = launch(Intent(Intent.ACTION_MAIN).putExtra("shoppingListId", weekend))

        until("the named list") { screen.binding!!.toolbar.title == "Weekend" }
    }

    @Test
    fun theBadgeIsSwitchedOnAndCountsTheChosenLists() {
        val weekend = newList("Weekend")
        val party = newList("Party")
        val screen = launch()
        // Path to the badge screen: drawer, then settings, then the app icon button.
        screen.binding!!.drawerMenu.findViewById<View>(R.id.drawer_menu_settings)!!.performClick()
        top<SettingsFragment>().requireView().findViewById<View>(R.id.app_icon_button)!!.performClick()
        val badge = top<AppIconFragment>().binding!!
        // Me's user document, where the badge settings are read back from.
        val user = Firebase.firestore.collection("v2_users").document(me)
        // the switch shows each stored value the user document's listener delivers (and stores what it shows), so a value
        // read before the tap can still undo it: the user taps again until it holds
        until("the badge switched on") {
            // The switch is set only while unchecked, so repeated polls never switch it back off.
            if (!badge.enableAppIconsSwitch.isChecked) badge.enableAppIconsSwitch.isChecked = true
            // Holds only when Firestore has stored true and the switch still shows it.
            runBlocking { user.get().await() }.getBoolean("data.settings.badge.enabled") == true && badge.enableAppIconsSwitch.isChecked
        }

        val rows = badge.listsToConsiderRecycler
        // A lambda, so each call finds the Party row again among the currently attached rows.
        val partyRow = { (0 until rows.childCount).map { rows.getChildAt(it) }.first { "Party" in texts(it) } }
        // Both lists start out counted; the wait is for Party's switch to show that.
        until("both lists, counted") { partyRow().findViewById<CompoundButton>(R.id.appIconItemSwitch).isChecked }
        // This tap leaves Party out of the badge count.
        partyRow().findViewById<View>(R.id.appIconItemSwitch).performClick()

        until("Party left out, stored and read back") {
            // The stored map is keyed by list id. Party must be false and Weekend true.
            val stored = runBlocking { user.get().await() }.get("data.settings.badge.shoppingListSettings") as Map<*, *>
            val room = runBlocking { koin.get<LocalDatabase>().badgeSettingsDao().getAll().first() }
            // containsAll lets Room hold other rows beside these two.
            stored[party] == false && stored[weekend] == true &&
                room.containsAll(listOf(ListBadgeSettingsModel(party, false), ListBadgeSettingsModel(weekend, true)))
        }
    }
}

package ch.coop.android.app.shoppinglist.ui.settings

import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import ch.coop.android.app.shoppinglist.MissingScreens
import ch.coop.android.app.shoppinglist.R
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
import ch.coop.android.app.shoppinglist.ui.MainActivity
import ch.coop.android.app.shoppinglist.ui.list.ShoppingListFragment
import ch.coop.android.app.shoppinglist.ui.list.ShoppingListsViewModel
import ch.coop.android.app.shoppinglist.ui.products.platform.ViewType
import ch.coop.android.app.shoppinglist.ui.settings.icon.AppIconFragment
import ch.coop.android.app.shoppinglist.usecase.list.ShoppingListUseCase
import com.google.firebase.auth.ktx.auth
import com.google.firebase.firestore.ktx.firestore
import com.google.firebase.ktx.Firebase
import java.time.Duration
import java.util.UUID
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.tasks.await
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.Assert.fail
import org.junit.runner.RunWith
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController

/** Sync with another account, a push naming a list, and the app badge settings, from the start of the app. */
@RunWith(RobolectricTestRunner::class)
class AppBadgeAndSyncTest {

    private val koin get() = GlobalContext.get()
    private val launched = mutableListOf<ActivityController<MainActivity>>()
    private val run = UUID.randomUUID().toString().take(8)
    private lateinit var me: String
    private lateinit var other: String

    @Before
    fun accounts() = runBlocking {
        other = account("other-$run@example.com")
        me = account("me-$run@example.com")
        koin.get<PreferencesManager>().markTutorialSeen()
        koin.get<PreferencesManager>().setViewType(ViewType.LIST.ordinal)
    }

    @After
    fun close() {
        launched.forEach { it.pause().stop().destroy() }
        shadowOf(Looper.getMainLooper()).idle()
        Firebase.auth.signOut()
    }

    /** A new signed-in email account with its user document; its uid. */
    private suspend fun account(email: String): String {
        Firebase.auth.signOut()
        val uid = Firebase.auth.createUserWithEmailAndPassword(email, "secret123").await().user!!.uid
        Firebase.firestore.collection("v2_users").document(uid)
            .set(mapOf("data" to mapOf("personalData" to mapOf("displayName" to email)))).await()
        return uid
    }

    /** My new list, selected. */
    private fun list(name: String): String = runBlocking {
        val listId = coroutineScope { koin.get<ShoppingListUseCase>().createNew(name, this).data!! }
        koin.get<ShoppingListUseCase>().selectList(listId)
        listId
    }

    private fun launch(intent: Intent = Intent(Intent.ACTION_MAIN)): ShoppingListFragment {
        val controller = Robolectric.buildActivity(MainActivity::class.java, intent).also { launched += it }
        controller.get().supportFragmentManager.fragmentFactory = MissingScreens()
        controller.setup()
        return top()
    }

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
        repeat(500) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10))
            if (runCatching(condition).getOrDefault(false)) return
            Thread.sleep(10)
        }
        fail("Timed out waiting for $what")
    }

    private fun texts(view: View): List<String> = when (view) {
        is TextView -> listOf(view.text.toString()).filter { it.isNotBlank() && view.visibility == View.VISIBLE }
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    private fun ShoppingListFragment.drawerLists() = binding!!.drawerMenu.findViewById<RecyclerView>(R.id.lists_items)!!

    private fun text(value: String) = TranslatedString(en = value, de = value, it = value, fr = value)

    @Test
    fun aProductAddedByTheOtherUserShowsInTheList() {
        val listId = list("Weekend")
        runBlocking { Firebase.firestore.collection("v2_shoppingLists").document(listId).update("data.participants", listOf(other)).await() }
        val screen = launch()
        until("the list") { screen.binding!!.toolbar.title == "Weekend" }

        val product = ShoppingListProductData(
            productId = "4711", name = text("Milk"), synonyms = text(""), keywords = text(""), brands = "",
            categoryId = 3, imageName = "milk", popularityIndex = 1, source = ProductSource.user,
            type = ProductType.OTHER, shoppingListId = listId, checked = false
        )
        runBlocking { koin.get<ProductsService>().add(listId, product, UUID.randomUUID().toString(), other) }

        until("the other user's product") { "Milk" in texts(screen.binding!!.shoppingListProducts.recyclerView.value) }
    }

    @Test
    fun aListSharedWithMeShowsInTheDrawer() {
        list("Mine")
        val screen = launch()
        until("my list in the drawer") { "Mine" in texts(screen.drawerLists()) }

        val shared = ShoppingListData(name = "Flat $run", owner = other, participants = listOf(me), numberOfUncheckedProducts = 0)
        val sharedId = UUID.randomUUID().toString()
        runBlocking { koin.get<ShoppingListService>().addNew(shared, sharedId, other) }

        until("the shared list in the drawer") { "Flat $run" in texts(screen.drawerLists()) }
        runBlocking { koin.get<ShoppingListService>().delete(sharedId) } // the other's list would stay in Room for later tests
        until("the shared list gone") { "Flat $run" !in texts(screen.drawerLists()) }
    }

    // A new push token stored on this device's v2_userActivities: PushNotificationsServiceTest, through the service itself.

    @Test
    fun aPushNamingAListOpensIt() {
        val weekend = list("Weekend")
        list("Party")

        val screen = launch(Intent(Intent.ACTION_MAIN).putExtra("shoppingListId", weekend))

        until("the named list") { screen.binding!!.toolbar.title == "Weekend" }
    }

    @Test
    fun theBadgeIsSwitchedOnAndCountsTheChosenLists() {
        val weekend = list("Weekend")
        val party = list("Party")
        val screen = launch()
        screen.binding!!.drawerMenu.findViewById<View>(R.id.drawer_menu_settings)!!.performClick()
        top<SettingsFragment>().requireView().findViewById<View>(R.id.app_icon_button)!!.performClick()
        val badge = top<AppIconFragment>().binding!!
        var read = false // the stored setting reaches the switch once read: tapping before would be undone
        launched.last().get().getViewModel<ShoppingListsViewModel>().getAllowAppBadge().observeForever { read = true }
        until("the stored badge setting read") { read }

        badge.enableAppIconsSwitch.isChecked = true
        val user = Firebase.firestore.collection("v2_users").document(me)
        until("the badge switched on") { runBlocking { user.get().await() }.getBoolean("data.settings.badge.enabled") == true }

        val rows = badge.listsToConsiderRecycler
        val partyRow = { (0 until rows.childCount).map { rows.getChildAt(it) }.first { "Party" in texts(it) } }
        until("both lists, counted") { partyRow().findViewById<CompoundButton>(R.id.appIconItemSwitch).isChecked }
        partyRow().findViewById<View>(R.id.appIconItemSwitch).performClick()

        until("Party left out, stored and read back") {
            val stored = runBlocking { user.get().await() }.get("data.settings.badge.shoppingListSettings") as Map<*, *>
            val room = runBlocking { koin.get<LocalDatabase>().badgeSettingsDao().getAll().first() }
            stored[party] == false && stored[weekend] == true &&
                room.containsAll(listOf(ListBadgeSettingsModel(party, false), ListBadgeSettingsModel(weekend, true)))
        }
    }
}

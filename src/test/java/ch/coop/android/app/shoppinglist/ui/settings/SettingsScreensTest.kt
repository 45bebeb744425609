package ch.coop.android.app.shoppinglist.ui.settings

import android.content.Context
import android.content.Intent
import android.os.Looper
import android.provider.Settings
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import ch.coop.android.app.shoppinglist.MissingScreens
import ch.coop.android.app.shoppinglist.R
import ch.coop.android.app.shoppinglist.services.cache.room.LocalDatabase
import ch.coop.android.app.shoppinglist.services.category.model.CategoryModel
import ch.coop.android.app.shoppinglist.services.common.model.TextModel
import ch.coop.android.app.shoppinglist.services.data.PreferencesManager
import ch.coop.android.app.shoppinglist.services.product.model.ShoppingListProduct
import ch.coop.android.app.shoppinglist.ui.MainActivity
import ch.coop.android.app.shoppinglist.ui.about.AboutFragment
import ch.coop.android.app.shoppinglist.ui.list.ShoppingListFragment
import ch.coop.android.app.shoppinglist.ui.products.platform.ViewType
import ch.coop.android.app.shoppinglist.ui.settings.sort_order.SortOrderFragment
import ch.coop.android.app.shoppinglist.ui.settings.sort_order.platform.CategoryAdapter
import ch.coop.android.app.shoppinglist.ui.settings.sort_order.platform.CategoryDragCallback
import ch.coop.android.app.shoppinglist.ui.terms_and_policy.TermsFragment
import ch.coop.android.app.shoppinglist.ui.tutorial.TutorialFragment
import ch.coop.android.app.shoppinglist.usecase.list.ShoppingListUseCase
import ch.coop.android.app.shoppinglist.usecase.product.ProductUseCase
import com.google.android.material.appbar.MaterialToolbar
import com.google.firebase.auth.ktx.auth
import com.google.firebase.ktx.Firebase
import com.google.firebase.firestore.ktx.firestore
import ch.coop.android.app.shoppinglist.common.result.ResultCallback
import ch.coop.android.app.shoppinglist.usecase.login.LoginUseCase
import java.time.Duration
import java.util.UUID
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.tasks.await
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController

/** The drawer's other screens (settings, category order, about, terms) and the tutorial, from the list screen. */
@RunWith(RobolectricTestRunner::class)
class SettingsScreensTest {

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
        // FileProvider keeps its roots per authority for the whole run; the next test's app has another cache directory
        (androidx.core.content.FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }.get(null) as HashMap<*, *>).clear()
    }

    private fun text(name: String) = TextModel(name, name, name, name)

    private fun product(name: String, categoryId: Long) =
        ShoppingListProduct(null, UUID.randomUUID().toString(), categoryId, 5, "${name.length}00$categoryId", "img", text(name), text(""), text(""))

    private fun list(name: String, vararg products: ShoppingListProduct): String = runBlocking {
        val listId = coroutineScope { koin.get<ShoppingListUseCase>().createNew(name, this).data!! }
        koin.get<ShoppingListUseCase>().selectList(listId)
        koin.get<ProductUseCase>().addAllProducts(listId, products.toList())
        listId
    }

    private fun launch(): ActivityController<MainActivity> {
        val controller = Robolectric.buildActivity(MainActivity::class.java, Intent(Intent.ACTION_MAIN)).also { launched += it }
        controller.get().supportFragmentManager.fragmentFactory = MissingScreens()
        controller.setup()
        screen<ShoppingListFragment>(controller)
        return controller
    }

    private inline fun <reified F : Fragment> screen(controller: ActivityController<MainActivity>): F {
        var screen: F? = null
        until("${F::class.simpleName}") {
            val host = controller.get().supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment
            screen = host.childFragmentManager.fragments.lastOrNull() as? F
            screen?.view != null
        }
        return screen!!
    }

    /** Taps an entry of the list screen's drawer and waits for its screen. */
    private inline fun <reified F : Fragment> fromDrawer(controller: ActivityController<MainActivity>, entry: Int): F {
        screen<ShoppingListFragment>(controller).binding!!.drawerMenu.findViewById<View>(entry)!!.performClick()
        return screen(controller)
    }

    private fun until(what: String, condition: () -> Boolean) {
        repeat(1000) {
            // advances the clock too: the tutorial is posted with a delay
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10))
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

    private fun grid(controller: ActivityController<MainActivity>): RecyclerView {
        val host = controller.get().supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment
        val list = host.childFragmentManager.fragments.first { it is ShoppingListFragment } as ShoppingListFragment
        return list.binding!!.shoppingListProducts.recyclerView.value
    }

    private fun MaterialToolbar.tapNavigation() =
        (0 until childCount).map { getChildAt(it) }.first { it is android.widget.ImageButton }.performClick()

    private fun viewType() = runBlocking { koin.get<PreferencesManager>().getViewType().first() }

    @Test
    fun theListViewTypeIsPickedInSettingsAndTheListScreenChanges() {
        list("Weekend", product("Milk", 1), product("Apple", 2))
        val app = launch()
        until("the grouped products") { texts(grid(app)) == listOf("Fruit", "Apple", "Dairy", "Milk") }

        val settings = fromDrawer<SettingsFragment>(app, R.id.drawer_menu_settings)
        settings.requireView().findViewById<View>(R.id.btn_list).performClick()

        assertEquals(ViewType.LIST.ordinal, viewType())
        assertTrue(settings.requireView().findViewById<android.widget.RadioButton>(R.id.radio_btn_list_ungrouped).isChecked)
        until("the products without categories") { texts(grid(app)).sorted() == listOf("Apple", "Milk") }
    }

    @Test
    fun twoCategoriesAreReorderedAndTheListsGroupingFollows() {
        runBlocking {
            // a registered user (the app keeps registered users' category order), signed in as the app does
            Settings.Secure.putString(RuntimeEnvironment.getApplication().contentResolver, Settings.Secure.ANDROID_ID, "device-1")
            Firebase.auth.signOut()
            val email = "order-${System.nanoTime()}@example.com"
            Firebase.auth.createUserWithEmailAndPassword(email, "secret-1").await()
            Firebase.auth.signOut()
            koin.get<LoginUseCase>().loginWithEmailAndPassword(email, "secret-1", ResultCallback.create())
            val uid = Firebase.auth.currentUser!!.uid
            Firebase.firestore.collection("v2_users").document(uid).set(mapOf("data" to mapOf("userId" to uid))).await()
        }
        list("Weekend", product("Milk", 1), product("Apple", 2))
        val app = launch()
        until("the grouped products") { texts(grid(app)) == listOf("Fruit", "Apple", "Dairy", "Milk") }

        fromDrawer<SettingsFragment>(app, R.id.drawer_menu_settings).requireView().findViewById<View>(R.id.sort_order).performClick()
        val sortOrder = screen<SortOrderFragment>(app)
        val categories = sortOrder.binding!!.rvCategories
        until("the categories") { texts(categories) == listOf("Fruit", "Dairy") }

        // the drag callback, as ItemTouchHelper calls it when Dairy is dragged over Fruit
        val adapter = categories.adapter as CategoryAdapter
        CategoryDragCallback(adapter).onMove(categories, categories.findViewHolderForAdapterPosition(1)!!, categories.findViewHolderForAdapterPosition(0)!!)
        until("the new order") { adapter.currentList.map { it.categoryId } == listOf(1, 2) }
        sortOrder.binding!!.toolbar.tapNavigation()

        until("the list grouped in the new order") { texts(grid(app)) == listOf("Dairy", "Milk", "Fruit", "Apple") }
    }

    @Test
    fun theLanguageRowOpensTheAppsLanguageSettings() {
        list("Weekend")
        val app = launch()
        val settings = fromDrawer<SettingsFragment>(app, R.id.drawer_menu_settings)

        // Android 13+ (the SDK the tests run on): the system keeps the app's language
        val current = settings.requireView().findViewById<TextView>(R.id.single_language_choice_text)
        assertEquals(View.VISIBLE, (current.parent as View).visibility)
        (current.parent as View).performClick()

        val intent = shadowOf(app.get()).nextStartedActivity
        assertEquals("android.settings.APP_LOCALE_SETTINGS", intent.action)
        assertEquals("package:" + app.get().packageName, intent.data.toString())
    }

    @Test
    fun aboutAndTermsAreRead() {
        list("Weekend")
        val app = launch()

        val about = fromDrawer<AboutFragment>(app, R.id.drawer_menu_about)
        about.binding!!.emailText.performClick()
        val chooser = shadowOf(app.get()).nextStartedActivity
        val email = chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
        assertEquals(Intent.ACTION_SEND, email.action)
        assertEquals(listOf("contact@retailer.example"), email.getStringArrayExtra(Intent.EXTRA_EMAIL)!!.toList())
        about.binding!!.toolbar.tapNavigation()

        val terms = fromDrawer<TermsFragment>(app, R.id.drawer_menu_terms)
        assertTrue(terms.binding!!.termsTextView.text.startsWith("Terms of use"))
    }

    @Test
    fun sendLogsWritesTheLogToAFileAndMailsIt() {
        list("Weekend")
        val app = launch()
        android.util.Log.i("SettingsScreensTest", "a line for the log")
        val sendLogs = screen<ShoppingListFragment>(app).binding!!.drawerMenu.findViewById<ViewGroup>(R.id.sendLogs)
        sendLogs.getChildAt(0).performClick()

        val email = shadowOf(app.get()).nextStartedActivity
        assertEquals(Intent.ACTION_SEND, email.action)
        val uri = email.getParcelableExtra(Intent.EXTRA_STREAM, android.net.Uri::class.java)!!
        val log = app.get().contentResolver.openInputStream(uri)!!.bufferedReader().readText()
        assertTrue(log.contains("a line for the log"))
    }

    @Test
    fun theTutorialShowsOnceOnANewListAndNotAgain() {
        RuntimeEnvironment.getApplication().getSharedPreferences("tutorial_prefs", Context.MODE_PRIVATE).edit().clear().commit()
        // the tutorial points at the first product, which the ungrouped views have at the top
        runBlocking { koin.get<PreferencesManager>().setViewType(ViewType.TILE.ordinal) }
        list("Weekend", product("Milk", 1))
        val first = launch()
        val tutorial = screen<TutorialFragment>(first)
        assertEquals("Milk", tutorial.product.name.en)
        tutorial.requireView().findViewById<MaterialToolbar>(R.id.toolbar).tapNavigation()
        until("the tutorial seen") { runBlocking { koin.get<PreferencesManager>().hasSeenTutorial().first() } }
        first.pause().stop().destroy()
        launched.remove(first)

        val second = launch()
        until("the products") { texts(grid(second)).contains("Milk") }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        val host = second.get().supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment
        assertTrue(host.childFragmentManager.fragments.none { it is TutorialFragment })
    }
}

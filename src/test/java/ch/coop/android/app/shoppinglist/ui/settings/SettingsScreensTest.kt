/*
 * Robolectric tests of the screens reached from the list screen's drawer, plus the tutorial. They
 * cover the view type setting, category reordering, the language row, about and terms, log
 * sending, and when the tutorial appears. Setup signs in anonymously with the grouped list view
 * and adds the categories. Each test creates a list, launches the app, opens a screen through
 * fromDrawer, and checks the preference store, the list screen's grid, or intents captured by
 * Robolectric's activity shadow. grid reads the list screen even while another screen is on top,
 * so the effect of a setting can be checked without navigating back.
 */
package ch.coop.android.app.shoppinglist.ui.settings

import android.content.Context
import android.content.Intent
import android.os.Looper
import android.provider.Settings
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import ch.coop.android.app.shoppinglist.LaunchingTest
import ch.coop.android.app.shoppinglist.R
import ch.coop.android.app.shoppinglist.common.result.ResultCallback
import ch.coop.android.app.shoppinglist.dairyAndFruit
import ch.coop.android.app.shoppinglist.host
import ch.coop.android.app.shoppinglist.list
import ch.coop.android.app.shoppinglist.product
import ch.coop.android.app.shoppinglist.services.data.PreferencesManager
import ch.coop.android.app.shoppinglist.signInAnonymously
import ch.coop.android.app.shoppinglist.tapNavigation
import ch.coop.android.app.shoppinglist.texts
import ch.coop.android.app.shoppinglist.ui.MainActivity
import ch.coop.android.app.shoppinglist.ui.about.AboutFragment
import ch.coop.android.app.shoppinglist.ui.list.ShoppingListFragment
import ch.coop.android.app.shoppinglist.ui.products.platform.ViewType
import ch.coop.android.app.shoppinglist.ui.settings.sort_order.SortOrderFragment
import ch.coop.android.app.shoppinglist.ui.settings.sort_order.platform.CategoryAdapter
import ch.coop.android.app.shoppinglist.ui.settings.sort_order.platform.CategoryDragCallback
import ch.coop.android.app.shoppinglist.ui.terms_and_policy.TermsFragment
import ch.coop.android.app.shoppinglist.ui.tutorial.TutorialFragment
import ch.coop.android.app.shoppinglist.usecase.login.LoginUseCase
import com.google.android.material.appbar.MaterialToolbar
import com.google.firebase.auth.ktx.auth
import com.google.firebase.firestore.ktx.firestore
import com.google.firebase.ktx.Firebase
import java.time.Duration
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
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController

/** The drawer's other screens (settings, category order, about, terms) and the tutorial, from the list screen. */
@RunWith(RobolectricTestRunner::class)
class SettingsScreensTest : LaunchingTest(clock = true) {

    /**
     * A getter, so each access reads the current global Koin context.
     */
    private val koin get() = GlobalContext.get()

    @Before
    fun signIn() = runBlocking {
        // The grouped view puts each category's name above its products, which is why the grids
        // read Fruit, Apple, Dairy, Milk.
        signInAnonymously(ViewType.LIST_GROUPED)
        dairyAndFruit()
    }

    @After
    fun close() = destroyLaunched()

    /**
     * Waits for the list screen on top but returns the controller, which grid needs.
     */
    private fun launch(): ActivityController<MainActivity> = launchApp().also { top<ShoppingListFragment>() }

    /** Taps an entry of the list screen's drawer and waits for its screen. */
    private inline fun <reified F : Fragment> fromDrawer(entry: Int): F {
        top<ShoppingListFragment>().binding!!.drawerMenu.findViewById<View>(entry)!!.performClick()
        return top()
    }

    /**
     * Finds the list screen among the host's child fragments, including while another screen is
     * shown over it.
     */
    private fun grid(controller: ActivityController<MainActivity>): RecyclerView {
        val list = host(controller.get()).childFragmentManager.fragments.first { it is ShoppingListFragment } as ShoppingListFragment
        return list.binding!!.shoppingListProducts.recyclerView.value
    }

    /**
     * Blocks on the first stored value of the view type.
     */
    private fun viewType() = runBlocking { koin.get<PreferencesManager>().getViewType().first() }

    @Test
    fun theListViewTypeIsPickedInSettingsAndTheListScreenChanges() {
        // Milk is in category 1 and Apple in category 2. The grouped list starts with Fruit, so
        // category 2 comes before category 1.
        list("Weekend", product("Milk", 1), product("Apple", 2))
        val app = launch()
        until("the grouped products") { texts(grid(app)) == listOf("Fruit", "Apple", "Dairy", "Milk") }

        val settings = fromDrawer<SettingsFragment>(R.id.drawer_menu_settings)
        settings.requireView().findViewById<View>(R.id.btn_list).performClick()

        // Checked without waiting, so the tap has to store the preference before returning.
        assertEquals(ViewType.LIST.ordinal, viewType())
        assertTrue(settings.requireView().findViewById<android.widget.RadioButton>(R.id.radio_btn_list_ungrouped).isChecked)
        // Once the setting changes, the list screen shows only product rows, in an order the test
        // does not check.
        until("the products without categories") { texts(grid(app)).sorted() == listOf("Apple", "Milk") }
    }

    @Test
    fun twoCategoriesAreReorderedAndTheListsGroupingFollows() {
        runBlocking {
            // a registered user (the app keeps registered users' category order), signed in as the app does
            Settings.Secure.putString(RuntimeEnvironment.getApplication().contentResolver, Settings.Secure.ANDROID_ID, "device-1")
            // Signing out after the account is created leaves the sign-in to the login use case.
            Firebase.auth.signOut()
            val email = "order-${System.nanoTime()}@example.com"
            Firebase.auth.createUserWithEmailAndPassword(email, "secret-1").await()
            Firebase.auth.signOut()
            koin.get<LoginUseCase>().loginWithEmailAndPassword(email, "secret-1", ResultCallback.create())
            val uid = Firebase.auth.currentUser!!.uid
            // Writes only data.userId into the user's Firestore document.
            Firebase.firestore.collection("v2_users").document(uid).set(mapOf("data" to mapOf("userId" to uid))).await()
        }
        list("Weekend", product("Milk", 1), product("Apple", 2))
        val app = launch()
        until("the grouped products") { texts(grid(app)) == listOf("Fruit", "Apple", "Dairy", "Milk") }

        fromDrawer<SettingsFragment>(R.id.drawer_menu_settings).requireView().findViewById<View>(R.id.sort_order).performClick()
        val sortOrder = top<SortOrderFragment>()
        val categories = sortOrder.binding!!.rvCategories
        // Categories are listed in the same order the list groups them: Fruit, then Dairy.
        until("the categories") { texts(categories) == listOf("Fruit", "Dairy") }

        // the drag callback, as ItemTouchHelper calls it when Dairy is dragged over Fruit
        val adapter = categories.adapter as CategoryAdapter
        // Moves the row at position 1 (Dairy) onto position 0 (Fruit).
        CategoryDragCallback(adapter).onMove(categories, categories.findViewHolderForAdapterPosition(1)!!, categories.findViewHolderForAdapterPosition(0)!!)
        // After the move Dairy's id 1 comes before Fruit's id 2.
        until("the new order") { adapter.currentList.map { it.categoryId } == listOf(1, 2) }
        // Leaving the screen through its navigation button, before the list is checked.
        sortOrder.binding!!.toolbar.tapNavigation()

        // The grouping now follows the new order, so Dairy and Milk come first.
        until("the list grouped in the new order") { texts(grid(app)) == listOf("Dairy", "Milk", "Fruit", "Apple") }
    }

    @Test
    fun theLanguageRowOpensTheAppsLanguageSettings() {
        list("Weekend")
        val app = launch()
        val settings = fromDrawer<SettingsFragment>(R.id.drawer_menu_settings)

        // Android 13+ (the SDK the tests run on): the system keeps the app's language
        val current = settings.requireView().findViewById<TextView>(R.id.single_language_choice_text)
        // The row holding the language text, not the text alone, must be visible and is what gets
        // tapped.
        assertEquals(View.VISIBLE, (current.parent as View).visibility)
        (current.parent as View).performClick()

        // Robolectric records the started intent instead of opening the system settings.
        val intent = shadowOf(app.get()).nextStartedActivity
        assertEquals("android.settings.APP_LOCALE_SETTINGS", intent.action)
        // The intent's data is the app's own package URI.
        assertEquals("package:" + app.get().packageName, intent.data.toString())
    }

    @Test
    fun aboutAndTermsAreRead() {
        list("Weekend")
        val app = launch()

        val about = fromDrawer<AboutFragment>(R.id.drawer_menu_about)
        about.binding!!.emailText.performClick()
        // The email is wrapped in a chooser, so the send intent is read from its EXTRA_INTENT.
        val chooser = shadowOf(app.get()).nextStartedActivity
        val email = chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
        assertEquals(Intent.ACTION_SEND, email.action)
        // The send intent carries exactly one recipient address.
        assertEquals(listOf("contact@retailer.example"), email.getStringArrayExtra(Intent.EXTRA_EMAIL)!!.toList())
        // Back to the list screen, so the drawer can be used again.
        about.binding!!.toolbar.tapNavigation()

        val terms = fromDrawer<TermsFragment>(R.id.drawer_menu_terms)
        assertTrue(terms.binding!!.termsTextView.text.startsWith("Terms of use"))
    }

    @Test
    fun sendLogsWritesTheLogToAFileAndMailsIt() {
        list("Weekend")
        val app = launch()
        // A known line is written to the log first, so the mailed file can be checked for it.
        android.util.Log.i("SettingsScreensTest", "a line for the log")
        val sendLogs = top<ShoppingListFragment>().binding!!.drawerMenu.findViewById<ViewGroup>(R.id.sendLogs)
        // The click goes to the first child of the sendLogs group.
        sendLogs.getChildAt(0).performClick()

        val email = shadowOf(app.get()).nextStartedActivity
        assertEquals(Intent.ACTION_SEND, email.action)
        // The log arrives as a stream URI, read back through the app's content resolver.
        val uri = email.getParcelableExtra(Intent.EXTRA_STREAM, android.net.Uri::class.java)!!
        val log = app.get().contentResolver.openInputStream(uri)!!.bufferedReader().readText()
        assertTrue(log.contains("a line for the log"))
    }

    @Test
    fun theTutorialShowsOnceOnANewListAndNotAgain() {
        // Clearing these preferences makes the tutorial due again in this test.
        RuntimeEnvironment.getApplication().getSharedPreferences("tutorial_prefs", Context.MODE_PRIVATE).edit().clear().commit()
        // the tutorial points at the first product, which the ungrouped views have at the top
        runBlocking { koin.get<PreferencesManager>().setViewType(ViewType.TILE.ordinal) }
        list("Weekend", product("Milk", 1))
        // the tutorial may come over the list screen before a wait for the list screen on top sees it
        val first = launchApp()
        val tutorial = top<TutorialFragment>()
        // The tutorial points at Milk, the list's only product.
        assertEquals("Milk", tutorial.product.name.en)
        tutorial.requireView().findViewById<MaterialToolbar>(R.id.toolbar).tapNavigation()
        // The tutorial counts as seen only once the preference says so; the second launch depends
        // on it.
        until("the tutorial seen") { runBlocking { koin.get<PreferencesManager>().hasSeenTutorial().first() } }
        // The first activity is closed by hand and dropped from launched, so teardown does not
        // close it again.
        first.pause().stop().destroy()
        launched.remove(first)

        val second = launch()
        until("the products") { texts(grid(second)).contains("Milk") }
        // Advances the main looper a second, so a tutorial shown after a delay would appear before
        // the check.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertTrue(host(second.get()).childFragmentManager.fragments.none { it is TutorialFragment })
    }
}

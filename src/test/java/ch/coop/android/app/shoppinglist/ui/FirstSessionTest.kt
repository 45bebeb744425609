/*
 * Drives the launched app through a new user's first session, using LaunchingTest with a running
 * clock. Each test signs out, points the network check at a local shop server, sets the device id
 * and goes online. startWithoutAccount then steps through the consent and login screens to
 * continue anonymously. Because screens update asynchronously, every step waits with until on a
 * named condition before touching views. One test adds a second list. The other opens the sign-in
 * overlays from the search and list screens, registers by email, and checks that the same list
 * stays selected and that the scan buttons show.
 */
package ch.coop.android.app.shoppinglist.ui

import android.provider.Settings
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import ch.coop.android.app.shoppinglist.LaunchingTest
import ch.coop.android.app.shoppinglist.R
import ch.coop.android.app.shoppinglist.common.config.Hosts
import ch.coop.android.app.shoppinglist.fillRegistration
import ch.coop.android.app.shoppinglist.host
import ch.coop.android.app.shoppinglist.online
import ch.coop.android.app.shoppinglist.texts
import ch.coop.android.app.shoppinglist.top
import ch.coop.android.app.shoppinglist.ui.list.ShoppingListFragment
import ch.coop.android.app.shoppinglist.ui.list.create.CreateListFragment
import ch.coop.android.app.shoppinglist.ui.login.email_and_password.LoginRegisterEmailFragment
import ch.coop.android.app.shoppinglist.ui.search.SearchFragment
import ch.coop.android.app.shoppinglist.usecase.list.ShoppingListUseCase
import ch.coop.shop.ShopServer
import com.google.firebase.auth.ktx.auth
import com.google.firebase.ktx.Firebase
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** A new user's first session, from the launcher through the consent and the login screen, with no restart (the clock runs: the list screen selects a new list after a delay). */
@RunWith(RobolectricTestRunner::class)
class FirstSessionTest : LaunchingTest(clock = true) {

    /**
     * Built per test instance; its url becomes the network check host in newUser.
     */
    private val server = ShopServer().start()

    @Before
    fun newUser() {
        Hosts.networkCheckUrl = server.url
        Settings.Secure.putString(RuntimeEnvironment.getApplication().contentResolver, Settings.Secure.ANDROID_ID, "device-1")
        // Signed out, the launch starts as a new user, so the consent screen comes first.
        Firebase.auth.signOut()
        online()
    }

    @After
    fun close() {
        // The launched activities are destroyed before the server they may still reach is stopped.
        destroyLaunched()
        server.stop()
    }

    /** The launcher's start: consent OK, then "Continue without an account" on the login screen. */
    private fun startWithoutAccount(): MainActivity {
        val activity = launchApp().get()
        val nav = host(activity).navController
        until("the consent") { nav.currentDestination?.id == R.id.trackingAlertFragment }
        top(activity)!!.requireView().findViewById<View>(R.id.btn_ok)!!.performClick()
        // Waiting for the view too, not just the destination, because requireView() below throws
        // while the fragment has no view.
        until("the login screen") { nav.currentDestination?.id == R.id.loginFragment && top(activity)?.view != null }
        top(activity)!!.requireView().findViewById<View>(R.id.login_anonymous_signIn)!!.performClick()
        return activity
    }

    /**
     * The texts shown in the drawer's list RecyclerView, one per list.
     */
    private fun ShoppingListFragment.drawerLists() = texts(binding!!.drawerMenu.findViewById<RecyclerView>(R.id.lists_items)!!)

    @Test
    fun theFirstListShowsAndAnotherIsAddedInTheSameSession() {
        val activity = startWithoutAccount()
        val initial = activity.getString(R.string.list_text_initial)
        val screen = top<ShoppingListFragment>()
        // The initial list's name must appear exactly once, so a duplicated first list fails the
        // count.
        until("the first list") { screen.binding!!.toolbar.title == initial && screen.drawerLists().count { it == initial } == 1 }

        screen.binding!!.drawerMenu.findViewById<View>(R.id.drawer_menu_add_new)!!.performClick()
        val create = top<CreateListFragment>()
        create.binding!!.nameInput.setText("Party")
        // The create button stays disabled until a name is entered, so the click waits for it.
        until("the create button enabled") { create.binding!!.title.isEnabled }
        create.binding!!.title.performClick()
        val lists = top<ShoppingListFragment>()
        // The new list becomes the selected one, shown in the toolbar, and the drawer keeps both
        // lists.
        until("Party beside the first") { lists.binding!!.toolbar.title == "Party" && lists.drawerLists().containsAll(listOf(initial, "Party")) }
    }

    @Test
    fun theOverlaysSignInOpensTheLoginAndTheRegisteredUserScansTheSameList() {
        val activity = startWithoutAccount()
        val nav = host(activity).navController
        val screen = top<ShoppingListFragment>()
        until("the first list") { screen.binding!!.toolbar.title == activity.getString(R.string.list_text_initial) }
        // The list selected while anonymous; after registration it is compared with the one
        // selected then.
        val listId = runBlocking { GlobalContext.get().get<ShoppingListUseCase>().selectedListId() }

        // The search screen's overlay
        screen.binding!!.fabAddProduct.onClickListener!!.invoke()
        val search = top<SearchFragment>()
        search.binding!!.btnAi.performClick()
        until("the search overlay") { search.binding!!.specialFeatureView.visibility == View.VISIBLE }
        search.binding!!.specialFeatureView.binding.messageView.binding.button.performClick()
        until("the login screen from the search") { nav.currentDestination?.id == R.id.loginFragment }
        // Back from the login screen returns to the list screen, where the second overlay is
        // opened.
        activity.onBackPressedDispatcher.onBackPressed()

        // The list screen's overlay, then a registration
        val lists = top<ShoppingListFragment>()
        // onLongClickListener is a function property, invoked directly instead of through a view
        // long click.
        lists.binding!!.fabAddProduct.onLongClickListener!!.invoke()
        until("the overlay") { lists.isSpecialFeaturesVisible }
        lists.binding!!.specialFeatureView!!.binding.messageView.binding.button.performClick()
        until("the login screen") { nav.currentDestination?.id == R.id.loginFragment && top(activity)?.view != null }
        top(activity)!!.requireView().findViewById<View>(R.id.register_email_password)!!.performClick()
        // nanoTime gives each run its own address.
        top<LoginRegisterEmailFragment>().fillRegistration("first-${System.nanoTime()}@example.com", "Secret123")

        until("the list screen") { nav.currentDestination?.id == R.id.shoppingListFragment && top(activity)?.view != null }
        val registered = top<ShoppingListFragment>()
        // After registration the same list is still selected.
        assertEquals(listId, runBlocking { GlobalContext.get().get<ShoppingListUseCase>().selectedListId() })
        registered.binding!!.fabAddProduct.onLongClickListener!!.invoke()
        val overlay = registered.binding!!.specialFeatureView!!.binding
        until("the scan buttons") { registered.isSpecialFeaturesVisible && overlay.captureProductButton.visibility == View.VISIBLE }
        // Besides the capture button, the handwriting and upload buttons are shown to the
        // registered user.
        assertEquals(listOf(View.VISIBLE, View.VISIBLE), listOf(overlay.handWriteButton.visibility, overlay.uploadButton.visibility))
    }
}

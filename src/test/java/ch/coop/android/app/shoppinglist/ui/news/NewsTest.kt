/*
 * Writes news alert documents to Firestore and checks how the list screen shows them after an
 * anonymous sign-in. Each alert has a banner in the product grid, an overlay opened from it, and a
 * read mark stored per user. A test writes its alerts with news, which records their ids in
 * written, and close deletes them after the activity is destroyed. openOverlay and readMark tie
 * the screens to the stored state. The grid, list and screen helpers all look through the nav
 * host's child fragments of one launched controller.
 */
package ch.coop.android.app.shoppinglist.ui.news

import android.os.Looper
import android.view.View
import ch.coop.android.app.shoppinglist.LaunchingTest
import ch.coop.android.app.shoppinglist.R
import ch.coop.android.app.shoppinglist.host
import ch.coop.android.app.shoppinglist.list
import ch.coop.android.app.shoppinglist.product
import ch.coop.android.app.shoppinglist.signInAnonymously
import ch.coop.android.app.shoppinglist.texts
import ch.coop.android.app.shoppinglist.ui.MainActivity
import ch.coop.android.app.shoppinglist.ui.list.ShoppingListFragment
import ch.coop.android.app.shoppinglist.ui.products.platform.ViewType
import com.google.firebase.auth.ktx.auth
import com.google.firebase.firestore.ktx.firestore
import com.google.firebase.ktx.Firebase
import java.util.Date
import java.util.UUID
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.tasks.await
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController

/** News alerts written to Firestore, as the list screen shows them after an anonymous sign-in: the banner and the overlay. */
@RunWith(RobolectricTestRunner::class)
class NewsTest : LaunchingTest() {

    private val koin get() = GlobalContext.get()
    private val alerts = Firebase.firestore.collection("v2_newsAlerts")
    /**
     * Ids of the alerts this test wrote, so close deletes only those.
     */
    private val written = mutableListOf<String>()

    @Before
    fun signIn() = runBlocking<Unit> {
        signInAnonymously(ViewType.LIST)
        list("Weekend", product("Milk"))
    }

    @After
    fun close() = runBlocking<Unit> {
        destroyLaunched()
        // Other screens' tests would show these
        written.forEach { alerts.document(it).delete().await() }
    }

    /**
     * The same text under all four language keys means the shown string is the same whichever
     * language the app picks.
     */
    private fun translated(text: String) = mapOf("en" to text, "de" to text, "fr" to text, "it" to text)

    /** A news alert for Android in [version], with an overlay whose button has [deepLink]. */
    private fun news(title: String, version: String = "2.6.0", deepLink: String = "terms"): String = runBlocking {
        val id = "news-" + UUID.randomUUID()
        alerts.document(id).set(mapOf(
            "lastModifiedAt" to Date(),
            "showToAllUsers" to true,
            "newsType" to "generic",
            "banner" to mapOf("title" to translated(title), "text" to translated("Banner text"), "overlayButtonText" to translated("Learn more")),
            "overlay" to mapOf(
                "title" to translated("$title overlay"), "text" to translated("Overlay text"), "imageUrl" to translated(""),
                "button" to mapOf("deepLink" to deepLink, "text" to translated("Read the terms")),
            ),
            "targetPlatforms" to listOf(mapOf("platform" to "android", "versions" to listOf(version))),
        )).await()
        written += id
        id
    }

    private fun launch(): ActivityController<MainActivity> {
        val controller = launchApp()
        // Returns only after the list screen is on top, so every test starts from the grid.
        until("the list screen") { controller.screen() is ShoppingListFragment }
        return controller
    }

    private fun ActivityController<MainActivity>.host() = host(get())

    /** The top screen, once its view is there. */
    private fun ActivityController<MainActivity>.screen() = host().childFragmentManager.fragments.lastOrNull()?.takeIf { it.view != null }

    /**
     * The first ShoppingListFragment is found even while the overlay sits on top of it. first
     * throws if no list fragment is in the host.
     */
    private fun ActivityController<MainActivity>.list() =
        host().childFragmentManager.fragments.first { it is ShoppingListFragment } as ShoppingListFragment

    /**
     * The banner is one of the product grid's rows, so banner texts and buttons are looked up in
     * this RecyclerView.
     */
    private fun ActivityController<MainActivity>.grid() = list().binding!!.shoppingListProducts.recyclerView.value

    /** When the signed-in user read the alert [id], as stored in Firestore. */
    private fun readMark(id: String) = runBlocking {
        // Reads the field at data.alertsAccessed.<id> in the document keyed by the user's uid. It
        // is null until the app has stored a read mark for that alert.
        Firebase.firestore.collection("v2_userAlertsMapping").document(Firebase.auth.currentUser!!.uid).get().await().get("data.alertsAccessed.$id")
    }

    /** Opens the overlay from the banner's "more" button. */
    private fun ActivityController<MainActivity>.openOverlay(title: String): NewsFragment {
        // All three banner strings must be present before the click, so findViewById finds the
        // banner's button and not null.
        until("the banner") { texts(grid()).containsAll(listOf(title, "Banner text", "Learn more")) }
        grid().findViewById<View>(R.id.button_learn_more)!!.performClick()
        until("the overlay") { screen() is NewsFragment }
        return screen() as NewsFragment
    }

    @Test
    fun newsForThisVersionShowsItsBannerAndOverlay() {
        news("Fresh news")
        val overlay = launch().openOverlay("Fresh news")
        until("the overlay's texts") { overlay.binding!!.toolbar.title == "Fresh news overlay" }
        assertEquals("Overlay text", overlay.binding!!.descriptionLabel.text.toString())
        assertEquals(View.VISIBLE, overlay.binding!!.moreButton.visibility)
        assertEquals("Read the terms", overlay.binding!!.moreButton.text.toString())
    }

    @Test
    fun gotItMarksTheNewsReadAndItDoesNotShowAgain() {
        val id = news("Read me once")
        val first = launch()
        first.openOverlay("Read me once").binding!!.gotItButton.performClick()
        until("the read mark") { readMark(id) != null }
        // The list screen must be back on top and the banner gone before the activity is torn
        // down.
        until("the list screen back without the banner") { first.screen() is ShoppingListFragment && !texts(first.grid()).contains("Read me once") }
        first.pause().stop().destroy()
        // The controller is destroyed by hand here, so it is taken out of launched and
        // destroyLaunched does not reach it again in close.
        launched -= first

        val again = launch()
        until("the products") { texts(again.grid()).contains("Milk") }
        // An absence cannot be waited for, so the main looper is idled 50 times with 10 ms pauses,
        // about half a second, to give a late banner time to appear before the assertion.
        repeat(50) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(10) }
        assertFalse(texts(again.grid()).contains("Read me once"))
    }

    @Test
    fun theBannersCloseMarksTheNewsReadAndDropsTheBanner() {
        val id = news("Close me")
        val activity = launch()
        until("the banner") { texts(activity.grid()).contains("Close me") }
        activity.grid().findViewById<View>(R.id.button_close)!!.performClick()
        until("the read mark and no banner") { readMark(id) != null && !texts(activity.grid()).contains("Close me") }
    }

    @Test
    fun theOverlaysButtonOpensTheTermsScreen() {
        news("New terms", deepLink = "terms")
        val activity = launch()
        activity.openOverlay("New terms").binding!!.moreButton.performClick()
        until("the terms screen") { activity.host().navController.currentDestination?.id == R.id.termsFragment }
    }

    @Test
    fun newsForAnotherVersionDoesNotShow() {
        news("Current news")
        // The pause makes the second alert's lastModifiedAt a later millisecond than the first's.
        Thread.sleep(5)
        // Newer, so it would be the one shown if the version didn't count
        news("Old news", version = "1.0.0")
        val activity = launch()
        until("the current news") { texts(activity.grid()).contains("Current news") }
        assertFalse(texts(activity.grid()).contains("Old news"))
    }
}

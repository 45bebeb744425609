/*
 * Tests the AI overlay of the list screen, which is opened by long-pressing the add button. The
 * tests cover its help, a camera scan, the usage-limit message, the reminder counter and closing
 * the overlay. The scan results come from AiScanFunctions.scannedData, which a test sets before
 * launching. Each test signs up a new email user and marks the tutorial seen, and close resets the
 * scanned data and the AI attempts so later tests start from the defaults. launch waits for the
 * list fragment under the host and returns it with the activity. Every check polls with until,
 * because the screen reads its state asynchronously.
 */
package ch.coop.android.app.shoppinglist.ui.scan

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import ch.coop.android.app.shoppinglist.LaunchingTest
import ch.coop.android.app.shoppinglist.R
import ch.coop.android.app.shoppinglist.common.model.generated.models.ProductSource
import ch.coop.android.app.shoppinglist.common.model.generated.models.ProductType
import ch.coop.android.app.shoppinglist.host
import ch.coop.android.app.shoppinglist.newList
import ch.coop.android.app.shoppinglist.services.data.PreferencesManager
import ch.coop.android.app.shoppinglist.services.recipe.model.RecipeProduct
import ch.coop.android.app.shoppinglist.text
import ch.coop.android.app.shoppinglist.texts
import ch.coop.android.app.shoppinglist.top
import ch.coop.android.app.shoppinglist.ui.MainActivity
import ch.coop.android.app.shoppinglist.ui.list.ShoppingListFragment
import ch.coop.android.app.shoppinglist.ui.list.special_features.SpecialFeaturesHelpFragment
import ch.coop.android.app.shoppinglist.ui.scan_products.ScanProductsFragment
import ch.coop.android.app.shoppinglist.ui.scan_products.model.ScannedAiAttemptsLeft
import ch.coop.android.app.shoppinglist.usecase.product.ProductUseCase
import com.google.firebase.auth.ktx.auth
import com.google.firebase.firestore.ktx.firestore
import com.google.firebase.functions.AiScanFunctions
import com.google.firebase.ktx.Firebase
import java.io.File
import java.time.Duration
import java.util.Date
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

/** The AI overlay of the list screen, its help, and a scan through the functions stand-in, for a signed-in user. */
@RunWith(RobolectricTestRunner::class)
class AiScanTest : LaunchingTest(tries = 400) {

    private val koin get() = GlobalContext.get()

    @Before
    fun signIn() = runBlocking {
        Firebase.auth.signOut()
        // The nanoTime suffix gives each test its own new account.
        Firebase.auth.createUserWithEmailAndPassword("scan-${System.nanoTime()}@example.com", "secret-1").await()
        koin.get<PreferencesManager>().markTutorialSeen()
    }

    @After
    fun close() = runBlocking {
        destroyLaunched()
        // scannedData is shared across tests, so it is emptied after each one.
        AiScanFunctions.scannedData = emptyList()
        koin.get<PreferencesManager>().resetAiAttemptsLeft()
    }

    private fun launch(): Pair<MainActivity, ShoppingListFragment> {
        val controller = launchApp()
        // Set inside the until lambda, so the fragment found on the last poll is the one returned.
        var screen: ShoppingListFragment? = null
        until("the list screen") {
            screen = host(controller.get()).childFragmentManager.fragments.filterIsInstance<ShoppingListFragment>().firstOrNull()
            // Waits for the fragment's view too, since openOverlay uses its binding.
            screen?.view != null
        }
        return controller.get() to screen!!
    }

    private fun ShoppingListFragment.openOverlay() {
        // Calls the stored long-click listener directly instead of simulating a press; !! fails
        // the test if no listener is set.
        binding!!.fabAddProduct.onLongClickListener!!.invoke()
        until("the AI overlay") { isSpecialFeaturesVisible }
    }

    @Test
    fun overlayOpensOnLongPressAndShowsItsHelp() {
        val (activity, screen) = launch()
        screen.openOverlay()
        screen.binding!!.specialFeatureView!!.binding.helpButton.performClick()
        var help: SpecialFeaturesHelpFragment? = null
        // The help fragment is reached through the activity's top fragment and cast only when it
        // matches.
        until("the help") { help = top(activity) as? SpecialFeaturesHelpFragment; help?.view != null }
        assertTrue(texts(help!!.requireView()).containsAll(listOf("Photo of products", "Handwritten list", "Upload an image")))
    }

    @Test
    fun photoScanAddsTheSelectedProductsToTheList() {
        val listId = newList("Scan")
        // Two scanned products, one OTHER and one BASIC, which the scan screen shows after the
        // capture.
        AiScanFunctions.scannedData = listOf(
            RecipeProduct("scan-milk", text("Milk"), 1, "img", "", ProductType.OTHER, ProductSource.aiMinusImageMinusProducts),
            RecipeProduct("scan-salt", text("Salt"), 1, "img", "", ProductType.BASIC, ProductSource.aiMinusImageMinusProducts),
        )
        // Camera permission is granted beforehand, so the capture click reaches a started activity
        // for result below.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA)
        val (activity, screen) = launch()
        // A 64-byte file is put at the capture file name, since the RESULT_OK reply below carries
        // no image of its own.
        File(activity.cacheDir, "temp_captured_image.jpg").writeBytes(ByteArray(64) { it.toByte() })
        screen.openOverlay()
        screen.binding!!.specialFeatureView!!.binding.captureProductButton.performClick()
        // Runs the queued main-thread work so the capture activity has been started before it is
        // read.
        shadowOf(Looper.getMainLooper()).idle()
        val capture = shadowOf(activity).nextStartedActivityForResult
        // Replies to the capture with RESULT_OK and an empty intent, which ends the camera step.
        shadowOf(activity).receiveResult(capture.intent, Activity.RESULT_OK, Intent())

        var scan: ScanProductsFragment? = null
        // The add button becomes enabled only once the scan results are shown.
        until("the products found") {
            scan = top(activity) as? ScanProductsFragment
            scan?.binding?.addScannedProducts?.isEnabled == true
        }
        // the BASIC product starts unselected, so one product is added
        assertEquals(activity.getString(R.string.button_add_single_product), scan!!.binding!!.addScannedProducts.text.toString())
        scan!!.binding!!.addScannedProducts.performClick()
        until("the list screen again") { top(activity) is ShoppingListFragment }
        var names: List<String> = emptyList()
        until("the product in the list") {
            // Holds product ids, not names: only scan-milk is expected, since the BASIC salt
            // started unselected.
            names = runBlocking { koin.get<ProductUseCase>().getProducts(listId).first().map { it.productId } }
            names.isNotEmpty()
        }
        assertEquals(listOf("scan-milk"), names)
    }

    @Test
    fun noAttemptsLeftShowsTheLimitMessage() {
        // Stores "no attempts left" with the current time before launch, so the screen reads the
        // limit when it starts.
        runBlocking { koin.get<PreferencesManager>().setAiAttemptsLeft(ScannedAiAttemptsLeft(false, System.currentTimeMillis())) }
        val (activity, screen) = launch()
        // The overlay view reads the limit asynchronously, so the test waits for its flag before
        // opening.
        until("the limit read") { screen.binding!!.specialFeatureView!!.usageLimitReached }
        screen.openOverlay()
        val overlay = screen.binding!!.specialFeatureView!!.binding
        assertEquals(activity.getString(R.string.ai_limit_reached_title), overlay.messageView.binding.title.text.toString())
        assertEquals(View.VISIBLE, overlay.messageView.visibility)
        assertEquals(View.GONE, overlay.captureProductButton.visibility)
    }

    @Test
    fun aStartUsesOneOfTheAddButtonsRemindersWhileTheyRun() {
        val reminder = Firebase.firestore.collection("v2_aiReminder").document("reminder")
        // expiresAt lies two days ahead: 2 × 24 × 60 × 60 × 1000 = 172,800,000 ms.
        runBlocking { reminder.set(mapOf("expiresAt" to Date(System.currentTimeMillis() + 2 * 24 * 60 * 60 * 1000L))).await() }
        val preferences = koin.get<PreferencesManager>()
        try {
            launch()
            // Waits for the first count, then advances the main looper by two seconds, so a second
            // count would show before the assertion.
            until("the reminder counted") { runBlocking { preferences.getAiReminderCounter().first() } > 0 }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
            // the start used one of the ten reminders
            assertEquals(1, runBlocking { preferences.getAiReminderCounter().first() })
        } finally {
            // In finally, so the reminder document and counter are removed even when an assertion
            // fails, and no later test sees them.
            runBlocking { reminder.delete().await(); preferences.resetAiReminder() }
        }
    }

    @Test
    fun closeHidesTheOverlay() {
        val (_, screen) = launch()
        screen.openOverlay()
        // A click on the overlay's root view closes it.
        screen.binding!!.specialFeatureView!!.binding.root.performClick()
        until("the overlay hidden") { !screen.isSpecialFeaturesVisible }
    }
}

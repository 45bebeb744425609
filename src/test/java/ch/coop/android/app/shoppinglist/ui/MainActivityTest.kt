/*
 * Launches MainActivity through the app as the manifest declares it and checks what the first
 * screens do. Each test signs out and clears deprecated versions first. After the launch, idle
 * pumps the main looper for a while so background work can reach the screens. The tests cover the
 * tracking consent leading to the login, the force-update screen for a deprecated version, and
 * storing an invitation link from a VIEW intent.
 */
package ch.coop.android.app.shoppinglist.ui

import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.navigation.NavController
import ch.coop.android.app.shoppinglist.BuildConfig
import ch.coop.android.app.shoppinglist.LaunchingTest
import ch.coop.android.app.shoppinglist.R
import ch.coop.android.app.shoppinglist.host
import ch.coop.android.app.shoppinglist.services.data.PreferencesManager
import ch.coop.android.app.shoppinglist.usecase.list.share.ShareListUseCase
import com.google.firebase.auth.ktx.auth
import com.google.firebase.firestore.ktx.firestore
import com.google.firebase.ktx.Firebase
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The start as a device runs it: the manifest's App (its Koin, the stand-ins), MainActivity launched. */
@RunWith(RobolectricTestRunner::class)
class MainActivityTest : LaunchingTest() {

    // The stand-ins' data outlives a test: signed out, no deprecated versions
    @Before
    fun signedOut() {
        Firebase.auth.signOut()
        clearDeprecatedVersions()
    }

    // The screens' view models listen to the sign-in service, which outlives the test: close them
    @After
    fun close() {
        destroyLaunched()
        // Lets work posted while the activities were torn down run before the data is cleared.
        idle()
        clearDeprecatedVersions()
    }

    private fun clearDeprecatedVersions() =
        Firebase.firestore.collection("v2_deprecatedAppVersions").get().result.documents.forEach { it.reference.delete() }

    /**
     * Idling after launch lets the first navigation happen before any assertion.
     */
    private fun launch(intent: Intent = Intent(Intent.ACTION_MAIN)): MainActivity = launchApp(intent).get().also { idle() }

    private fun idle() {
        // 20 rounds of idle with a 10 ms sleep, about 200 ms, so work from other threads can post
        // to the main looper.
        repeat(20) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
    }

    private fun MainActivity.navController(): NavController = host(this).navController

    @Test
    fun signedOutItAsksForTrackingConsentAndThenShowsTheLogin() {
        val activity = launch()
        val host = host(activity)
        assertEquals(R.id.trackingAlertFragment, activity.navController().currentDestination?.id)
        // The last child fragment of the nav host is the screen currently shown.
        val tracking = host.childFragmentManager.fragments.last().requireView()
        val notice = tracking.findViewById<TextView>(R.id.info_message_text_view)!!.text.toString()
        // The notice text is the assertion message. A "{" left in the text would mean a
        // placeholder was not filled in.
        assertTrue(notice, notice.contains(activity.getString(R.string.tracking_dialog_notice_privacy)) && !notice.contains("{"))

        // OK writes the acknowledgement (DataStore, on its own thread), then goes on
        tracking.findViewById<View>(R.id.btn_ok)!!.performClick()
        // Up to 50 idle rounds, about 10 s, for the DataStore write to finish and the screen to
        // move on.
        for (i in 1..50) {
            idle()
            if (activity.navController().currentDestination?.id != R.id.trackingAlertFragment) break
        }
        assertEquals(R.id.loginFragment, activity.navController().currentDestination?.id)
        val login = host.childFragmentManager.fragments.last().requireView()
        assertTrue(login.findViewById<TextView>(R.id.terms_and_privacy_text_view)!!.text.contains(activity.getString(R.string.login_text_privacypolicylink)))
        // The acknowledgement must be stored, as read back through PreferencesManager.
        assertTrue(runBlocking { GlobalContext.get().get<PreferencesManager>().hasAcknowledgedTracking().first() })
    }

    @Test
    fun aDeprecatedVersionGetsTheForceUpdateScreen() {
        Firebase.firestore.collection("v2_deprecatedAppVersions").document("versions")
            .set(mapOf("androidVersions" to listOf("1.0.0", BuildConfig.VERSION_NAME)))
        val activity = launch()
        assertEquals(R.id.forceUpdateFragment, activity.navController().currentDestination?.id)
        val host = host(activity)
        val update = host.childFragmentManager.fragments.last() as DialogFragment
        // The update dialog cannot be dismissed.
        assertFalse(update.isCancelable)
        assertEquals(activity.getString(R.string.forceupdate_button_update), update.requireView().findViewById<TextView>(R.id.button_update)!!.text.toString())
    }

    @Test
    fun anInvitationLinkIsStoredForTheListScreen() {
        val link = "https://app.shoppinglist.example?code=X"
        // An ACTION_VIEW intent carrying the link as its data, as an app link is delivered.
        launch(Intent(Intent.ACTION_VIEW, Uri.parse(link)))
        val stored = runBlocking { GlobalContext.get().get<ShareListUseCase>().getInvitationLink() }
        assertEquals(link, stored)
        // The stored link outlives the test (DataStore): the next list screen would take it up
        runBlocking { GlobalContext.get().get<ShareListUseCase>().clearInvitation() }
    }
}

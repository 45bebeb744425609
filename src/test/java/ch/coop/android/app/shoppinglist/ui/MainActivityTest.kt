package ch.coop.android.app.shoppinglist.ui

import android.content.Intent
import android.net.Uri
import android.os.Looper
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment
import ch.coop.android.app.shoppinglist.BuildConfig
import ch.coop.android.app.shoppinglist.MissingScreens
import ch.coop.android.app.shoppinglist.R
import ch.coop.android.app.shoppinglist.services.data.PreferencesManager
import ch.coop.android.app.shoppinglist.usecase.list.share.ShareListUseCase
import com.google.firebase.auth.ktx.auth
import com.google.firebase.firestore.ktx.firestore
import com.google.firebase.ktx.Firebase
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The start as a device runs it: the manifest's App (its Koin, the stand-ins), MainActivity launched. */
@RunWith(RobolectricTestRunner::class)
class MainActivityTest {

    // The stand-ins' data outlives a test: signed out, no deprecated versions
    @Before
    fun signedOut() {
        Firebase.auth.signOut()
        clearDeprecatedVersions()
    }

    @After
    fun close() = clearDeprecatedVersions()

    private fun clearDeprecatedVersions() =
        Firebase.firestore.collection("v2_deprecatedAppVersions").get().result.documents.forEach { it.reference.delete() }

    private fun launch(intent: Intent = Intent(Intent.ACTION_MAIN)): MainActivity {
        val controller = Robolectric.buildActivity(MainActivity::class.java, intent)
        controller.get().supportFragmentManager.fragmentFactory = MissingScreens()
        controller.setup()
        idle()
        return controller.get()
    }

    private fun idle() {
        repeat(20) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
    }

    private fun MainActivity.navController(): NavController =
        (supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment).navController

    @Test
    fun signedOutItAsksForTrackingConsentAndThenShowsTheLogin() {
        val activity = launch()
        assertEquals(R.id.trackingAlertFragment, activity.navController().currentDestination?.id)

        // OK on the consent, as TrackingFragment does it
        runBlocking { GlobalContext.get().get<PreferencesManager>().markTrackingAsAcknowledged() }
        activity.navController().navigateUp()
        idle()

        val shown = if (activity.isFinishing) launch(shadowOf(activity.application).nextStartedActivity) else activity
        assertEquals(R.id.loginFragment, shown.navController().currentDestination?.id)
    }

    @Test
    fun aDeprecatedVersionGetsTheForceUpdateScreen() {
        Firebase.firestore.collection("v2_deprecatedAppVersions").document("versions")
            .set(mapOf("androidVersions" to listOf("1.0.0", BuildConfig.VERSION_NAME)))
        val activity = launch()
        assertEquals(R.id.forceUpdateFragment, activity.navController().currentDestination?.id)
    }

    @Test
    fun anInvitationLinkIsStoredForTheListScreen() {
        val link = "https://app.shoppinglist.example?code=X"
        launch(Intent(Intent.ACTION_VIEW, Uri.parse(link)))
        val stored = runBlocking { GlobalContext.get().get<ShareListUseCase>().getInvitationLink() }
        assertEquals(link, stored)
    }
}

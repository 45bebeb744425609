package ch.coop.android.app.shoppinglist.ui.screens

import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.os.bundleOf
import androidx.navigation.NavOptions
import androidx.work.Configuration
import androidx.work.WorkManager
import androidx.work.impl.WorkManagerImpl
import androidx.navigation.fragment.NavHostFragment
import ch.coop.android.app.shoppinglist.R
import ch.coop.android.app.shoppinglist.common.di.appCommonModule
import ch.coop.android.app.shoppinglist.common.di.presenterModules
import ch.coop.android.app.shoppinglist.common.di.serviceModules
import ch.coop.android.app.shoppinglist.common.di.usecaseModules
import ch.coop.android.app.shoppinglist.common.log.tealium.TealiumHelper
import ch.coop.android.app.shoppinglist.services.data.PreferencesManager
import ch.coop.android.app.shoppinglist.ui.common.view.ProgressAndErrorFragment
import ch.coop.android.app.shoppinglist.ui.force_update.ForceUpdateFragment
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.GlobalContext
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.android.controller.ActivityController
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class FirstScreensTest {

    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun start() {
        stopKoin()
        startKoin {
            androidContext(app)
            modules(appCommonModule, serviceModules, presenterModules, usecaseModules)
        }
        TealiumHelper.init(app)
        // The login screen clears the badge through WorkManager, which the app starts (App) outside these tests
        try {
            WorkManager.initialize(app, Configuration.Builder().build())
        } catch (e: IllegalStateException) {
            // already initialized in this process
        }
    }

    private val activities = mutableListOf<ActivityController<AppCompatActivity>>()

    // Leave nothing running for the tests after: the screens' view models (their auth listeners) and WorkManager
    @After
    fun stop() {
        activities.forEach { it.pause().stop().destroy() }
        idle()
        stopKoin()
        WorkManagerImpl::class.java.getDeclaredField("sDefaultInstance").apply { isAccessible = true }.set(null, null)
    }

    private fun activity(): AppCompatActivity =
        Robolectric.buildActivity(AppCompatActivity::class.java).also { it.get().setTheme(R.style.Theme_CoopMainTheme) }
            .setup().also { activities += it }.get()

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    @Test
    fun trackingConsentShowsItsTextsAndOkLeadsToTheLoginScreen() {
        val activity = activity()
        val host = NavHostFragment.create(R.navigation.nav_graph)
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, host).setPrimaryNavigationFragment(host).commitNow()
        // As MainActivity does when signed out: the consent alone on the back stack
        host.navController.navigate(R.id.trackingAlertFragment, null,
            NavOptions.Builder().setPopUpTo(host.navController.graph.id, true).build())
        idle()
        val tracking = host.childFragmentManager.fragments.last()
        val root = tracking.requireView()
        val text = root.findViewById<TextView>(R.id.info_message_text_view)!!.text.toString()
        assertTrue(text, text.contains(app.getString(R.string.tracking_dialog_notice_privacy)) && !text.contains("{"))

        root.findViewById<View>(R.id.btn_ok)!!.performClick()
        // OK writes the acknowledgement (DataStore, on its own thread), then leaves
        for (i in 1..50) {
            idle()
            if (host.navController.currentDestination?.id != R.id.trackingAlertFragment) break
            Thread.sleep(50)
        }
        assertEquals(R.id.loginFragment, host.navController.currentDestination?.id)
        idle()
        val login = host.childFragmentManager.fragments.last().requireView()
        assertTrue(login.findViewById<TextView>(R.id.terms_and_privacy_text_view)!!.text.contains(app.getString(R.string.login_text_privacypolicylink)))
        val prefs = GlobalContext.get().get<PreferencesManager>()
        assertTrue(runBlocking { prefs.hasAcknowledgedTracking().first() })
    }

    @Test
    fun forceUpdateShowsItsText() {
        val activity = activity()
        val fragment = ForceUpdateFragment()
        fragment.show(activity.supportFragmentManager, "update")
        idle()
        val button = fragment.requireView().findViewById<TextView>(R.id.button_update)!!
        assertEquals(app.getString(R.string.forceupdate_button_update), button.text.toString())
        assertTrue(!fragment.isCancelable)
    }

    @Test
    fun progressSwitchesToTheErrorViewOnTheLoadingErrorResult() {
        val activity = activity()
        val fragment = ProgressAndErrorFragment()
        fragment.show(activity.supportFragmentManager, "progress")
        idle()
        val root = fragment.requireView()
        assertEquals(View.VISIBLE, root.findViewById<View>(R.id.loading_view)!!.visibility)
        assertEquals(View.GONE, root.findViewById<View>(R.id.error_view)!!.visibility)

        activity.supportFragmentManager.setFragmentResult("loading_error", bundleOf("loading_error" to "List not found"))
        idle()
        assertEquals(View.GONE, root.findViewById<View>(R.id.loading_view)!!.visibility)
        assertEquals(View.VISIBLE, root.findViewById<View>(R.id.error_view)!!.visibility)
        assertEquals("List not found", root.findViewById<TextView>(R.id.error_message_text_view)!!.text.toString())
    }
}

/*
 * Hosts the app's navigation host and picks its start screen from the login state. onCreate gives
 * the registration token store its preferences, sets up the window and remote config, then asks
 * the view model whether a user is logged in. Only inside that callback is the graph assigned and
 * navController set, after which the launch intent's deep link or shopping-list id is routed.
 * onResume can run before that callback, so it either reports the resume at once or parks the call
 * in pendingNavCallback for the callback to run.
 */
package ch.coop.android.app.shoppinglist.ui

import android.content.Intent
import android.os.Bundle
import android.webkit.WebView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.WindowCompat
import androidx.navigation.NavController
import androidx.navigation.NavOptions
import androidx.navigation.fragment.NavHostFragment
import androidx.navigation.fragment.findNavController
import ch.coop.android.app.shoppinglist.App
import ch.coop.android.app.shoppinglist.R
import com.google.android.gms.tasks.Task
import com.google.firebase.auth.ktx.auth
import com.google.firebase.ktx.Firebase
import com.albedor.android.apprating.lib.ui.RatingDialog
import com.albedor.android.apprating.lib.utils.Rating
import ch.coop.android.app.shoppinglist.common.config.DebugConfig
import app.databinding.ActivityMainBinding
import com.albedor.android.apprating.lib.events.RatingEvent
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings
import ch.coop.android.app.shoppinglist.common.log.Loggable
import org.koin.androidx.viewmodel.ext.android.viewModel
import ch.coop.android.app.shoppinglist.common.preferences.RegistrationTokenStore
import ch.coop.android.app.shoppinglist.common.log.AppLogger

class MainActivity : AppCompatActivity(), Loggable {
    private val viewModel: MainActivityViewModelImpl by viewModel()

    private lateinit var binding: ActivityMainBinding
    private lateinit var navController: NavController
    /**
     * Stays false until the logged-in callback runs; true only for a signed-in, non-anonymous
     * Firebase user, and gates the rating event in onResume.
     */
    private var trackingEnabled: Boolean = false

    // Runs once the navigation controller has been set up.
    private var pendingNavCallback: (() -> Unit)? = null

    /**
     * When the intent carries data, navController must already be set, because reading the
     * lateinit property earlier throws.
     */
    private fun handleIntent(intent: Intent) {
        // Process deep links.
        intent.data?.run {
            debug("Got the link: $this")
            viewModel.handleDeepLink(navController, this.toString())
        }

        // A non-string extra under this key throws ClassCastException; a null or empty id is
        // skipped.
        val shoppingListId = intent.extras?.get("shoppingListId") as String?
        shoppingListId?.takeIf { it.isNotEmpty() }?.run {
            viewModel.openShoppingList(shoppingListId)
        }
    }

    private fun logConfigResult(task: Task<*>) {
        val msg = StringBuilder()
        // On success this holds the fetchAndActivate flag, true when fetched values were
        // activated; on failure it holds the exception.
        val `object` = if (task.isSuccessful) {
            msg.append("Config params updated: ")
            task.result as Boolean
        } else {
            msg.append("Config params loading failed ")
            task.exception
        }
        msg.append(`object`).toString()
        debug(msg.toString())
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Set before super.onCreate so the token store has its preferences when restored fragments
        // are recreated there.
        RegistrationTokenStore.setPreferences(
            this.getSharedPreferences(
                "registrationTokenPreferences",
                MODE_PRIVATE,
            ),
        )
        super.onCreate(savedInstanceState)
        if (DebugConfig.isDebugBuild) {
            WebView.setWebContentsDebuggingEnabled(true)
        }
        WindowCompat.setDecorFitsSystemWindows(window, false)
        viewModel.onActivityCreated()
        setTheme(R.style.Theme_CoopMainTheme)
        logAll("Main activity created.")
        binding = ActivityMainBinding.inflate(layoutInflater)
        val root = binding.root
        debug("Root view is: $root")
        setContentView(root)
        val navHostFragment = supportFragmentManager
            .findFragmentById(R.id.nav_host_fragment) as NavHostFragment
        val inflater = navHostFragment.navController.navInflater
        val graph = inflater.inflate(R.navigation.nav_graph)

        val remoteConfig = com.google.firebase.remoteconfig.FirebaseRemoteConfig.getInstance()
        remoteConfig.setConfigSettingsAsync(
            FirebaseRemoteConfigSettings.Builder()
                .setMinimumFetchIntervalInSeconds(3600L)
                .build(),
        )
        remoteConfig.setDefaultsAsync(R.xml.remote_config_defaults)
        // Bound to this activity, so the listener is removed once the activity stops.
        remoteConfig.fetchAndActivate().addOnCompleteListener(this) { task -> logConfigResult(task) }

        viewModel.checkLoggedIn { isLoggedIn ->
            if (isLoggedIn) {
                val currentUser = Firebase.auth.currentUser
                trackingEnabled = currentUser != null && !currentUser.isAnonymous
                // The start destination must be set before the graph is assigned below, since
                // assignment navigates to it.
                graph.setStartDestination(R.id.shoppingListFragment)
                // User is signed in.
                viewModel.onUserLoggedIn()
            } else {
                graph.setStartDestination(R.id.loginFragment)
            }
            navHostFragment.navController.graph = graph
            navController = navHostFragment.findNavController()

            // Runs an onActivityResumed call that onResume parked because navController was not
            // yet set.
            pendingNavCallback?.invoke()
            // Shown only to logged-out users; popping up to the graph inclusively clears the back
            // stack, so Back does not return to the login screen.
            if (viewModel.shouldShowTrackingAlert() && !isLoggedIn) {
                navController.navigate(
                    R.id.trackingAlertFragment,
                    null,
                    NavOptions.Builder().setPopUpTo(graph.id, true).build(),
                )
            }

            // Routed last, so deep links and shopping-list ids use the navController set above.
            handleIntent(intent)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // Each new intent goes through the same routing as the launch intent.
        if (intent != null) {
            handleIntent(intent)
        }
    }

    override fun onPause() {
        try {
            // A failure while dismissing is logged and swallowed, so super.onPause still runs.
            RatingDialog.dismissDialog()
        } catch (e: Throwable) {
            AppLogger.error("Failed to execute block.", e)
        }
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        // App.debugMode is true only between resume and stop.
        App.debugMode = true
        logger().info("Activity resumed.")
        if (trackingEnabled) {
            Rating.recordEvent(RatingEvent("eventAppStartKey", 1))
        }
        when {
            ::navController.isInitialized -> {
                viewModel.onActivityResumed(navController)
            }
            else -> {
                // The closure reads navController when invoked, which is after the callback has
                // assigned it.
                pendingNavCallback = {
                    viewModel.onActivityResumed(navController)
                }
            }
        }
    }

    override fun onStop() {
        super.onStop()
        logger().info("Activity stopped.")
        App.debugMode = false
        // Reported after debug mode is switched off, mirroring onResume.
        viewModel.onActivityStopped()
    }
}

package ch.coop.android.app.shoppinglist

import android.app.Application
import androidx.work.Configuration
import ch.coop.android.app.shoppinglist.common.context.AppContext
import ch.coop.android.app.shoppinglist.common.config.FeatureFlags
import ch.coop.android.app.shoppinglist.common.di.appCommonModule
import ch.coop.android.app.shoppinglist.common.di.presenterModules
import ch.coop.android.app.shoppinglist.common.di.serviceModules
import ch.coop.android.app.shoppinglist.common.di.usecaseModules
import ch.coop.android.app.shoppinglist.common.log.Loggable
import ch.coop.android.app.shoppinglist.common.log.tealium.TealiumHelper
import ch.coop.android.app.shoppinglist.common.reporting.Reporting
import ch.coop.android.app.shoppinglist.common.startup.Startup
import com.albedor.android.apprating.lib.utils.Rating
import com.google.firebase.FirebaseApp
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin

// WorkManager's configuration comes from here (Configuration.Provider): library manifests aren't merged, so
// its start-up provider isn't there, and WorkManager is set up on first use.
class App : Application(), Loggable, Configuration.Provider {

	companion object {
		var debugMode = false
		private lateinit var instance: App
	}

	override fun onCreate() {
		super.onCreate()
		log("Application started")
		Startup.init(this)
		Reporting.from(AppContext.instance)
			.configure(FeatureFlags.current())
		TealiumHelper.init(this)

		// Koin can be started only once per process; onTerminate stops it so the next App can call
		// this again.
		startKoin {
			androidContext(applicationContext)
			debug("Loading appCommonModule")
			modules(listOf(appCommonModule, serviceModules, presenterModules, usecaseModules))
		}
		Rating.init(applicationContext)
		Rating.configure {
			this.contactEmail = getString(R.string.support_email)
			this.emailSubject = getString(R.string.email_subject_feedback)
			this.daysUntilPrompt = 30
			this.usesUntilPrompt = 2
		}
		// Set last: reading instance before this line, even from calls made above, throws
		// UninitializedPropertyAccessException.
		instance = this
	}

	/**
	 * Default settings and worker factory, built each time WorkManager asks, on its first use.
	 */
	override fun getWorkManagerConfiguration(): Configuration = Configuration.Builder().build()

	// Only in emulated processes (Robolectric ends each test's app so): what onCreate set up process-wide goes,
	// so the next App can start again.
	override fun onTerminate() {
		stopKoin()
		// getInstance throws if the default FirebaseApp was never initialised; deleting it lets
		// the next App create it again.
		FirebaseApp.getInstance().delete()
		super.onTerminate()
	}
}

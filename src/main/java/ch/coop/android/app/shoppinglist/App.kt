package ch.coop.android.app.shoppinglist

import android.app.Application
import ch.coop.android.app.shoppinglist.common.di.getAppCommonModule
import ch.coop.android.app.shoppinglist.common.di.getPresenterModules
import ch.coop.android.app.shoppinglist.common.di.getServiceModules
import ch.coop.android.app.shoppinglist.common.di.getUsecaseModules
import ch.coop.android.app.shoppinglist.common.log.tealium.TealiumHelper
import com.albedor.android.apprating.lib.utils.Rating
import context.AppContext
import flags.FeatureFlags
import ch.coop.android.app.shoppinglist.common.log.Loggable
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.loadKoinModules
import org.koin.core.context.startKoin
import reporting.Reporting
import startup.Startup
import ch.coop.android.app.shoppinglist.R

class App : Application(), Loggable {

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

		startKoin {
			androidContext(applicationContext)
			debug("Loading appCommonModule")
			loadKoinModules(listOf(getAppCommonModule(), getServiceModules(), getPresenterModules(), getUsecaseModules()))
		}
		Rating.e(applicationContext)
		Rating.b {
			this.contactEmail = getString(R.string.support_email)
			this.emailSubject = getString(R.string.email_subject_feedback)
			this.daysUntilPrompt = 30
			this.usesUntilPrompt = 2
		}
		instance = this
	}
}

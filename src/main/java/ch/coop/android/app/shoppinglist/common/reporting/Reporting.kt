package ch.coop.android.app.shoppinglist.common.reporting

import ch.coop.android.app.shoppinglist.common.config.FeatureFlags
import com.google.firebase.FirebaseApp

/** Crash reporting for a Firebase app: whether crash reports are collected (the feature flag decides). Nothing is sent from here. */
class Reporting private constructor(val app: FirebaseApp) {

    var collectionEnabled = false
        private set

    fun configure(flags: FeatureFlags): Reporting = apply {
        collectionEnabled = flags.crashReportingEnabled
    }

    companion object {
        fun from(app: FirebaseApp) = Reporting(app)
    }
}

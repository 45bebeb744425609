package ch.coop.android.app.shoppinglist.common.startup

import android.app.Application
import ch.coop.android.app.shoppinglist.R
import com.google.firebase.FirebaseApp
import com.google.firebase.FirebaseOptions

/** What runs before anything else at the app's start: the default Firebase app, from the project settings in res/values/google_services.xml. */
object Startup {
    fun init(app: Application) {
        val options = FirebaseOptions.Builder()
            .setApplicationId(app.getString(R.string.google_app_id))
            .setApiKey(app.getString(R.string.google_api_key))
            .setProjectId(app.getString(R.string.project_id))
            .setStorageBucket(app.getString(R.string.google_storage_bucket))
            .setGcmSenderId(app.getString(R.string.gcm_defaultSenderId))
            .build()
        FirebaseApp.initializeApp(app, options)
    }
}

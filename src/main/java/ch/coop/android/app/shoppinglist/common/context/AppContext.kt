package ch.coop.android.app.shoppinglist.common.context

import com.google.firebase.FirebaseApp

/** The app's Firebase app (the default one, set up by Startup). */
object AppContext {
    val instance: FirebaseApp get() = FirebaseApp.getInstance()
}

package ch.coop.android.app.shoppinglist.services.login

import auth.FirebaseAuth2
import com.google.firebase.auth.FirebaseAuth
import core.AppContext
import ch.coop.android.app.shoppinglist.common.log.AppLogger

internal class FirebaseLoginImplUserClosure2x1(private val listener: FirebaseAuth.a_2) : () -> Unit {

    override operator fun invoke() = removeListener()

    private fun removeListener() {
        try {
            FirebaseAuth2.getInstance(AppContext).removeAuthStateListener(listener)
        } catch (throwable: Throwable) {
            AppLogger.error("Failed to execute block.", throwable)
        }
    }
}

package ch.coop.android.app.shoppinglist.ui.login

import android.app.Activity
import com.jakewharton.processphoenix.ProcessPhoenix
import ch.coop.android.app.shoppinglist.common.result.ResultCallback

internal class LoginViewModelRefreshFirebaseUserClosure1x1(
        private val activity: Activity,
) : (ResultCallback<Unit>) -> Unit {
    override fun invoke(onLogoutComplete: ResultCallback<Unit>) {
        onLogoutComplete.onSuccess {
            ProcessPhoenix.b(activity.applicationContext)
        }
        onLogoutComplete.onFailure {
            onLogoutComplete.debug("Logout failed!")
        }
    }

}

/*
 * Restarts the app after a successful logout and only logs a failed one. The restart relaunches
 * the package's launch activity in a fresh task.
 */
package ch.coop.android.app.shoppinglist.ui.login

import android.app.Activity
import android.content.Intent
import ch.coop.android.app.shoppinglist.common.log.AppLogger
import ch.coop.android.app.shoppinglist.common.result.ResultCallback

internal class LoginViewModelRefreshFirebaseUserClosure1x1(
        private val activity: Activity,
) : (ResultCallback<Unit>) -> Unit {
    override fun invoke(onLogoutComplete: ResultCallback<Unit>) {
        onLogoutComplete.onSuccess {
            // ProcessPhoenix.triggerRebirth (process-phoenix isn't a dependency): the app starts over in a new task
            activity.packageManager.getLaunchIntentForPackage(activity.packageName)?.component?.let {
                // The restart intent clears the existing task so the launcher activity becomes its
                // new root.
                activity.startActivity(Intent.makeRestartActivityTask(it))
            }
        }
        // A failure only writes a debug log and leaves the app running.
        onLogoutComplete.onFailure {
            AppLogger.debug("Logout failed!")
        }
    }

}

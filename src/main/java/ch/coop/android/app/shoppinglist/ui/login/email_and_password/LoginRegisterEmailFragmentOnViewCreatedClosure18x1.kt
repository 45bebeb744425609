/*
 * Handles the result of a network quality check for LoginRegisterEmailFragment by registering a
 * success handler and a failure handler on the given ResultCallback. On failure the user gets a
 * short snackbar saying there is no internet connection.
 */
package ch.coop.android.app.shoppinglist.ui.login.email_and_password

import ch.coop.android.app.shoppinglist.R
import ch.coop.android.app.shoppinglist.common.extensions.hideKeyboard
import ch.coop.android.app.shoppinglist.ui.common.NetworkStateCheck
import com.google.android.material.snackbar.Snackbar
import ch.coop.android.app.shoppinglist.common.result.ResultCallback

internal class LoginRegisterEmailFragmentOnViewCreatedClosure18x1(private val fragment: LoginRegisterEmailFragment) :
        Function1<ResultCallback<NetworkStateCheck.NetworkQuality?>, Unit> {

    override fun invoke(callback: ResultCallback<NetworkStateCheck.NetworkQuality?>) {
        callback.onSuccess(LoginRegisterEmailFragmentOnViewCreatedClosure18x1x1(fragment))
        callback.onFailure {
            // The keyboard is hidden before the snackbar appears.
            hideKeyboard(fragment.requireView())
            Snackbar.make(
                fragment.requireView(),
                fragment.getString(R.string.general_error_nointernetconnection),
                Snackbar.LENGTH_SHORT
            ).show()
        }
    }
}

/*
 * Runs after the network check for sign-in. It logs in when no user is stored on the fragment;
 * otherwise it clears the registration-clicked flag and opens the confirm-login screen. The
 * network quality value is never read.
 */
package ch.coop.android.app.shoppinglist.ui.login.email_and_password

import androidx.navigation.fragment.findNavController
import ch.coop.android.app.shoppinglist.R
import ch.coop.android.app.shoppinglist.ui.common.NetworkStateCheck

internal class LoginRegisterEmailFragmentOnViewCreatedClosure18x1x1(private val fragment: LoginRegisterEmailFragment): (NetworkStateCheck.NetworkQuality?) -> Unit {

    override fun invoke(networkQuality: NetworkStateCheck.NetworkQuality?) {
        if (fragment.getUserOf() == null) fragment.loginUser()
        else {
            fragment.setRegistrationClickedOf(false)
            fragment.findNavController().navigate(R.id.action_loginRegisterEmailFragment_to_confirmLogin)
        }
    }
}

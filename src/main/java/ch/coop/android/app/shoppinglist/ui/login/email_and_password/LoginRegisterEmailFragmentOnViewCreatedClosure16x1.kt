/*
 * Acts on the network check before sign-up. With a connection, it either links the form's email
 * and password to the user already stored on the fragment or registers a new user. Without one, it
 * hides the keyboard and shows a no-connection snackbar. Linking first navigates to the progress
 * screen, and handleLinkingResult pops that screen on both outcomes. It then goes on to the
 * shopping lists or opens confirm login.
 */
package ch.coop.android.app.shoppinglist.ui.login.email_and_password

import androidx.navigation.fragment.findNavController
import ch.coop.android.app.shoppinglist.R
import ch.coop.android.app.shoppinglist.common.extensions.hideKeyboard
import ch.coop.android.app.shoppinglist.services.login.model.User
import ch.coop.android.app.shoppinglist.ui.common.NetworkStateCheck
import com.google.android.material.snackbar.Snackbar
import ch.coop.android.app.shoppinglist.common.result.ResultCallback

internal class LoginRegisterEmailFragmentOnViewCreatedClosure16x1(private val fragment: LoginRegisterEmailFragment) : (ResultCallback<NetworkStateCheck.NetworkQuality?>) -> Unit {

    override fun invoke(result: ResultCallback<NetworkStateCheck.NetworkQuality?>) {
        result.onSuccess {
            // A stored user gets the sign-up form data linked to it; without one, registerUserOf
            // starts a fresh registration.
            if (fragment.getUserOf() != null) {
                fragment.findNavController()
                    .navigate(R.id.action_loginRegisterEmailFragment_to_progressAndErrorFragment)
                fragment.getViewModelOf()?.proceedWithEmailPasswordLinking(
                    fragment.binding?.emailSignUpInput?.text.toString(),
                    fragment.binding?.passwordSignUpInput?.text.toString(),
                    fragment.getSelectedGenderOf(),
                    fragment.binding?.firstNameInput?.text.toString(),
                    fragment.binding?.lastNameInput?.text.toString()
                ) {
                    handleLinkingResult(fragment, it)
                }
            } else fragment.registerUserOf()
        }

        result.onFailure {
            hideKeyboard(fragment.requireView())
            Snackbar.make(
                    fragment.requireView(),
                    fragment.getString(R.string.general_error_nointernetconnection),
                    Snackbar.LENGTH_SHORT
            ).show()
        }
    }

    private fun handleLinkingResult(
        fragment: LoginRegisterEmailFragment,
        callback: ResultCallback<User>
    ) {
        callback.onSuccess { user ->
            fragment.findNavController().popBackStack()
            // The verification mail goes out only when the flag is explicitly false; a null user
            // or null flag sends none.
            if (user?.isEmailVerified == false)
                fragment.getViewModelOf()?.sendEmailVerification()
            fragment.getViewModelOf()?.navigateToShoppingListFragment(
                fragment.findNavController(),
                false
            )
            user?.userId?.let {
                fragment.getViewModelOf()?.setUserRegistrationToken(it)
            }
            fragment.getViewModelOf()?.updateUserIdentificationData()
        }

        callback.onFailure {
            // The flag is set to true here, while
            // LoginRegisterEmailFragmentOnViewCreatedClosure18x1x1 sets it to false before the
            // same confirm-login navigation.
            fragment.setRegistrationClickedOf(true)
            fragment.findNavController().popBackStack()
            fragment.findNavController()
                .navigate(R.id.action_loginRegisterEmailFragment_to_confirmLogin)
        }
    }
}

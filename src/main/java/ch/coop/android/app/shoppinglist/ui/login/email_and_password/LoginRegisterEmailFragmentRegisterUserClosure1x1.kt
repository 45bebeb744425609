/*
 * Acts on the result of a registration attempt. When a user is returned, this screen is closed,
 * the shopping list is shown and registration and identification data are updated. A null user
 * shows the sign-up failure message instead.
 */
package ch.coop.android.app.shoppinglist.ui.login.email_and_password

import androidx.navigation.fragment.findNavController
import ch.coop.android.app.shoppinglist.R
import ch.coop.android.app.shoppinglist.services.login.model.User

internal class LoginRegisterEmailFragmentRegisterUserClosure1x1(private val fragment: LoginRegisterEmailFragment) :
        Function1<User?, Unit> {

    override fun invoke(user: User?) = handleUser(user)

    fun handleUser(user: User?) {
        if (user != null) {
            fragment.findNavController().navigateUp()

            // Comparing with false means that a null flag sends no verification email.
            if (user.isEmailVerified == false) {
                fragment.viewModel?.sendEmailVerification()
            }

            fragment.viewModel?.navigateToShoppingListFragment(fragment.findNavController(), false)
            fragment.viewModel?.setUserRegistrationToken(user.userId)

            fragment.viewModel?.updateUserIdentificationData()
        } else {
            fragment.showMessageAndGoBack(fragment.getString(R.string.sign_up_failed_error_message))
        }
    }
}

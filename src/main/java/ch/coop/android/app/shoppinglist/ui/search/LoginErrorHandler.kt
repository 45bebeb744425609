/*
 * Handles a login failure by navigating up from the current screen, then asking the shopping-lists
 * view model to open the login dialog.
 */
package ch.coop.android.app.shoppinglist.ui.search

import androidx.navigation.fragment.findNavController

class LoginErrorHandler(
    private val fragment: SearchFragment
) : (Throwable?) -> Unit {
    override fun invoke(error: Throwable?) {
        // navigateUp runs first, so the login dialog is opened from the destination reached by
        // going up.
        fragment.findNavController().navigateUp()
        fragment.shoppingListsViewModel.navigateToLoginDialog(
            fragment.findNavController(),
            isFromEditProfile = false,
            isLoginRequired = false, navOptions = null
        )
    }
}

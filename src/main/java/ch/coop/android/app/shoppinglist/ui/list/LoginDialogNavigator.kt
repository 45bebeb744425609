/*
 * Contract for opening a login dialog through a NavController and for flagging a progress fragment
 * with an error.
 */
package ch.coop.android.app.shoppinglist.ui.list

import androidx.fragment.app.Fragment
import androidx.navigation.NavController
import androidx.navigation.NavOptions

interface LoginDialogNavigator {
    fun setErrorOnProgressFragment(
        progressFragment: Fragment,
        errorDescription: String? = null
    )

    /**
     * Omitted arguments mean sign out, animate, and no NavOptions.
     */
    fun navigateToLoginDialog(
        navController: NavController,
        signOut: Boolean = true,
        animate: Boolean = true,
        navigatorExtras: NavOptions? = null
    )
}

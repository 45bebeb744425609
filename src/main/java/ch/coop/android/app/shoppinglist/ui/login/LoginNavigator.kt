package ch.coop.android.app.shoppinglist.ui.login

import androidx.navigation.NavController
import ch.coop.android.app.shoppinglist.common.result.ResultCallback

/**
 * Navigation and logout actions used by the login flow.
 */
interface LoginNavigator {
    /**
     * Triggers the logout process.
     */
    fun logout(activity: android.app.Activity, shouldLogoutFromTracking: Boolean = true, callback: (ResultCallback<Unit>)-> Unit)
    fun navigateToShoppingListFragment(navController: NavController, popBackStack: Boolean = true)
    /**
     * isVerified is nullable, so implementations must handle an unknown verification state as well
     * as true and false.
     */
    fun maybeShowInfoAlert(
            isVerified: Boolean?,
            navController: NavController,
            email: String,
            fromSignUp: Boolean = false
    )
}

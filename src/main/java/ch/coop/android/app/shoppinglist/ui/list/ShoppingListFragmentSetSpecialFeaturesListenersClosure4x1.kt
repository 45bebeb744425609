/*
 * Handles a User result callback and ignores success. On any failure it opens the login dialog
 * through the shopping lists view model, with both flags false. If that view model is null,
 * nothing happens.
 */
package ch.coop.android.app.shoppinglist.ui.list

import androidx.navigation.fragment.findNavController
import ch.coop.android.app.shoppinglist.common.result.ResultCallback
import ch.coop.android.app.shoppinglist.services.login.model.User

internal class ShoppingListFragmentSetSpecialFeaturesListenersClosure4x1(
    private val fragment: ShoppingListFragment,
) : (ResultCallback<User>) -> Unit {
    override fun invoke(value: ResultCallback<User>) {
        value.onFailure {
            fragment.shoppingListsViewModel?.navigateToLoginDialog(
                fragment.findNavController(),
                false,
                false
            )
        }
    }
}

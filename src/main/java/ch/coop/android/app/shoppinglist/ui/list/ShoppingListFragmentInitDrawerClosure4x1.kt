/*
 * Callback for a user lookup result. Success is ignored; on failure it asks the shopping-lists
 * view model to open the login dialog through the fragment's nav controller.
 */
package ch.coop.android.app.shoppinglist.ui.list

import androidx.navigation.fragment.findNavController
import ch.coop.android.app.shoppinglist.services.login.model.User
import ch.coop.android.app.shoppinglist.common.result.ResultCallback

internal class ShoppingListFragmentInitDrawerClosure4x1(private val fragment: ShoppingListFragment) : Function1<ResultCallback<User>, Unit> {
    override fun invoke(it: ResultCallback<User>) {
        it.onFailure { exception ->
            val viewModel = fragment.shoppingListsViewModelOf()
            // Nothing happens if shoppingListsViewModelOf returns null.
            viewModel?.navigateToLoginDialog(fragment.findNavController(), false, false)
        }
    }
}

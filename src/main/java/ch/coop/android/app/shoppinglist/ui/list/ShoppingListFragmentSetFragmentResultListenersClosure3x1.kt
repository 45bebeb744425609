/*
 * Handles an Intent result callback. Both success and failure first navigate up from the current
 * destination. On success a non-null intent goes to the fragment; on failure the user is sent
 * either to the login dialog or to a generic error message.
 */
package ch.coop.android.app.shoppinglist.ui.list

import android.content.Intent
import androidx.navigation.fragment.findNavController
import ch.coop.android.app.shoppinglist.common.result.ResultCallback
import ch.coop.android.app.shoppinglist.R

internal class ShoppingListFragmentSetFragmentResultListenersClosure3x1(
    private val fragment: ShoppingListFragment,
) : (ResultCallback<Intent>) -> Unit {
    override fun invoke(value: ResultCallback<Intent>) {
        value.onSuccess { intent ->
            fragment.findNavController().navigateUp()
            if (intent != null) {
                fragment.handleResultIntent(intent)
            }
        }
        value.onFailure { error ->
            fragment.findNavController().navigateUp()
            // Only the exact message "login_required" opens the login dialog. Any other message,
            // or a null error or message, shows the generic error instead.
            if (error?.message == "login_required") {
                fragment.shoppingListsViewModel?.navigateToLoginDialog(fragment.findNavController(), false, false)
            } else {
                fragment.showMessage(R.string.generic_error, -1)
            }
        }
    }
}

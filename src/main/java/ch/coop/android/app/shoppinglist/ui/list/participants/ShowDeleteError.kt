/*
 * Handles a failure from a ResultCallback. It first navigates up from the current screen. If the
 * error message equals "login_required", it opens the login dialog through the shared view model.
 * Any other error, including a null one, shows a short generic-error snackbar anchored to the
 * invite button.
 */
package ch.coop.android.app.shoppinglist.ui.list.participants

import androidx.navigation.fragment.findNavController
import com.google.android.material.snackbar.Snackbar
import ch.coop.android.app.shoppinglist.R

class ShowDeleteError(
    private val fragment: ParticipantsFragment,
) : ((Throwable?) -> Unit) {

    override fun invoke(error: Throwable?) {
        fragment.findNavController().navigateUp()
        if (error?.message == "login_required") {
            // If shoppingListsViewModel is null, nothing is shown after the navigateUp.
            fragment.shoppingListsViewModel?.navigateToLoginDialog(
                navController = fragment.findNavController(),
                false,
                false,
            )
        } else {
            Snackbar.make(
                /* view = */fragment.requireView(),
                /* text = */fragment.getString(R.string.generic_error),
                /* duration = */ Snackbar.LENGTH_SHORT,
            )
                .setAnchorView(fragment.binding?.inviteFab)
                .show()
        }
    }
}

/*
 * Handles a scan outcome for the ShoppingListFragment. Both callbacks first call U() on the nav
 * controller, then either pass a value on to A2 or report the failure.
 */
package ch.coop.android.app.shoppinglist.ui.list

import android.content.Intent
import androidx.navigation.fragment.findNavController
import c2.a_2
import ch.coop.android.app.shoppinglist.R

internal class ShoppingListFragmentUpdateShoppingListDataClosure5x1x1x1(
	private val fragment: ShoppingListFragment
) : (a_2<Intent>) -> Unit {
	
	override fun invoke(scanResult: a_2<Intent>) {
		scanResult.k { returnValue ->
			fragment.findNavController().U()
			// A null value is dropped after the navigation call.
			if (returnValue != null) {
				fragment.A2(returnValue)
			}
		}
		scanResult.f { throwable ->
			fragment.findNavController().U()
			// A missing login opens the login dialog instead of the generic error
			if (throwable?.message == "login_required") {
				// User id and newsletter checks are both turned off for this dialog.
				fragment.shoppingListsViewModelOf()?.navigateToLoginDialog(
					navController = fragment.findNavController(),
					checkUserId = false,
					checkNewsletterAcceptedByUser = false
				)
			} else {
				// Any other error, or one with no message, shows the generic error text.
				fragment.showMessage(R.string.generic_error, -1)
			}
		}
	}
	
}

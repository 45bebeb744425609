/*
 * Handles a network-quality check. On success it sends a reset request for the current user's
 * email through the login view model and shows whether that request succeeded. On failure it shows
 * the no-connection message.
 */
package ch.coop.android.app.shoppinglist.ui.list

import ch.coop.android.app.shoppinglist.R
import ch.coop.android.app.shoppinglist.ui.common.NetworkStateCheck
import ch.coop.android.app.shoppinglist.common.result.ResultCallback

internal class ShoppingListFragmentInitDrawerClosure7x1(private val fragment: ShoppingListFragment) : Function1<ResultCallback<NetworkStateCheck.NetworkQuality>, Unit> {

    override fun invoke(it: ResultCallback<NetworkStateCheck.NetworkQuality>) {
        // The quality value is never inspected, so any successful check starts the request.
        it.onSuccess { networkQuality ->
            fragment.loginViewModelOf()?.sendResetRequest(fragment.currentUser?.email) { result ->
                result.onSuccess { fragment.showMessage(R.string.register_success_emailverification) }
                result.onFailure { fragment.showMessage(R.string.register_error_emailverification) }
            }
        }
        it.onFailure { throwable ->
            fragment.showMessage(R.string.general_error_nointernetconnection)
        }
    }
}

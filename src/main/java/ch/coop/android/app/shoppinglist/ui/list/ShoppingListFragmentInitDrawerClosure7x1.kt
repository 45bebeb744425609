package ch.coop.android.app.shoppinglist.ui.list

import ch.coop.android.app.shoppinglist.R
import ch.coop.android.app.shoppinglist.ui.common.NetworkStateCheck
import ch.coop.android.app.shoppinglist.common.result.ResultCallback

internal class ShoppingListFragmentInitDrawerClosure7x1(private val fragment: ShoppingListFragment) : Function1<ResultCallback<NetworkStateCheck.NetworkQuality>, Unit> {

    override fun invoke(it: ResultCallback<NetworkStateCheck.NetworkQuality>) {
        it.k { networkQuality ->
            fragment.loginViewModelOf()?.sendPasswordResetRequest(fragment.getCurrentUser()?.email) { result ->
                result.k { fragment.showMessage(R.string.register_success_emailverification) }
                result.f { fragment.showMessage(R.string.register_error_emailverification) }
            }
        }
        it.f { throwable ->
            fragment.showMessage(R.string.general_error_nointernetconnection)
        }
    }
}

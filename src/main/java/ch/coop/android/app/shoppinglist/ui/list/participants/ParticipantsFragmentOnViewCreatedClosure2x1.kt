/*
 * Wires a network-quality ResultCallback for the participants fragment. Success is handed to
 * ParticipantsFragmentOnViewCreatedClosure2x1x1, and any failure goes to ShowNoInternetSnackbar.
 */
package ch.coop.android.app.shoppinglist.ui.list.participants

import ch.coop.android.app.shoppinglist.ui.common.NetworkStateCheck
import ch.coop.android.app.shoppinglist.common.result.ResultCallback

class ParticipantsFragmentOnViewCreatedClosure2x1(
    private val fragment: ParticipantsFragment,
) : ((ResultCallback<NetworkStateCheck.NetworkQuality?>) -> Unit) {

    override fun invoke(callback: ResultCallback<NetworkStateCheck.NetworkQuality?>) {
        callback.onSuccess(ParticipantsFragmentOnViewCreatedClosure2x1x1(fragment))
        callback.onFailure(ShowNoInternetSnackbar(fragment))
    }
}

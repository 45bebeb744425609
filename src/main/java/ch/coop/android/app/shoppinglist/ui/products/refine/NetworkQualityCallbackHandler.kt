/*
 * Decides, from a network-quality result, whether to open the media chooser or warn about a
 * missing connection. The fragment passes this handler a ResultCallback, and the handler registers
 * one success and one failure handler on it. Only a GOOD quality reaches the media chooser. Any
 * other quality, or a failed check, shows the same short no-connection snackbar.
 */
package ch.coop.android.app.shoppinglist.ui.products.refine

import ch.coop.android.app.shoppinglist.common.result.ResultCallback
import ch.coop.android.app.shoppinglist.R
import ch.coop.android.app.shoppinglist.ui.common.NetworkStateCheck.NetworkQuality
import com.google.android.material.snackbar.Snackbar

class NetworkQualityCallbackHandler(
    private val fragment: RefineProductsFragment
) : (ResultCallback<NetworkQuality>) -> Unit {

    override fun invoke(callback: ResultCallback<NetworkQuality>) {
        callback.onSuccess {
            if (it?.name.toString() == NetworkQuality.GOOD.toString()) {
                RefineProductsFragment.onMediaChooserRequested(fragment)
            } else {
                Snackbar.make(
                    fragment.requireView(),
                    fragment.getString(R.string.general_error_nointernetconnection),
                    Snackbar.LENGTH_SHORT
                )
                    .show()
            }
        }
        callback.onFailure {
            Snackbar.make(
                fragment.requireView(),
                fragment.getString(R.string.general_error_nointernetconnection),
                Snackbar.LENGTH_SHORT
            )
                .show()
        }
    }
}

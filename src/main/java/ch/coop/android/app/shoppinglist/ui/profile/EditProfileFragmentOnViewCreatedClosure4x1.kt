/*
 * Registers success and error actions on a network-quality result, so the picture crop starts only
 * when the connection is rated GOOD. Any other rating, a null rating or a failed check shows the
 * no-connection snackbar instead.
 */
package ch.coop.android.app.shoppinglist.ui.profile

import ch.coop.android.app.shoppinglist.R
import ch.coop.android.app.shoppinglist.ui.common.NetworkStateCheck
import com.google.android.material.snackbar.Snackbar
import ch.coop.android.app.shoppinglist.common.result.ResultCallback

/**
 * Starts the picture crop on a good connection, otherwise shows a snackbar.
 */
internal class EditProfileFragmentOnViewCreatedClosure4x1(
    private val fragment: EditProfileFragment
) : (ResultCallback<NetworkStateCheck.NetworkQuality?>) -> Unit {
    override fun invoke(input: ResultCallback<NetworkStateCheck.NetworkQuality?>) {
        input.success(
            action = { quality ->
                if (quality?.name.toString() == NetworkStateCheck.NetworkQuality.GOOD.toString()) {
                    fragment.startCrop()
                } else {
                    // A null quality compares as the text "null" and lands here too.
                    Snackbar.make(
                        fragment.requireView(),
                        fragment.getString(R.string.general_error_nointernetconnection),
                        Snackbar.LENGTH_SHORT
                    ).show()
                }
            },
        )
        // A failed check is treated like a poor connection.
        input.error(
            action = {
                Snackbar.make(
                    fragment.requireView(),
                    fragment.getString(R.string.general_error_nointernetconnection),
                    Snackbar.LENGTH_SHORT
                ).show()
            },
        )
    }
}

/*
 * Reacts to a failed network check by showing the send-message button again, hiding the
 * notification progress bar and showing a short no-internet snackbar anchored to the invite
 * button; the error value is not used.
 */
package ch.coop.android.app.shoppinglist.ui.list.participants

import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import com.google.android.material.snackbar.Snackbar
import ch.coop.android.app.shoppinglist.R

class ShowNoInternetSnackbar(
    private val fragment: ParticipantsFragment,
) : ((Throwable?) -> Unit) {

    override fun invoke(error: Throwable?) {
        fragment.binding?.sendMessageButton?.isVisible = true
        // isInvisible hides the bar but keeps its layout space, unlike isVisible = false, which
        // removes it from layout.
        fragment.binding?.notificationProgressBar?.isInvisible = true

        Snackbar.make(
            /* view = */fragment.requireView(),
            /* text = */fragment.getString(R.string.general_error_nointernetconnection),
            /* duration = */ Snackbar.LENGTH_SHORT,
        )
            .setAnchorView(fragment.binding?.inviteFab)
            .show()
    }
}

/*
 * Handles the end of the network check started by the send button. It ignores the reported quality
 * and asks the view model to send a notification for the fragment's current list. On success it
 * replaces the progress bar with the sent image; on failure it hides the progress bar and shows
 * the button again so the user can retry.
 */
package ch.coop.android.app.shoppinglist.ui.list.participants

import android.view.View
import ch.coop.android.app.shoppinglist.ui.common.NetworkStateCheck

internal class ParticipantsFragmentOnViewCreatedClosure2x1x1(
    private val fragment: ParticipantsFragment
) : (NetworkStateCheck.NetworkQuality?) -> Unit {

    override fun invoke(quality: NetworkStateCheck.NetworkQuality?) {
        fragment.shoppingListsViewModel?.sendNotificationMessage(fragment.listItem.id) { result ->
            result.onSuccess {
                fragment.binding?.notificationProgressBar?.visibility = View.INVISIBLE
                fragment.binding?.notificationSendImage?.visibility = View.VISIBLE
            }
            result.onFailure {
                fragment.binding?.sendMessageButton?.visibility = View.VISIBLE
                fragment.binding?.notificationProgressBar?.visibility = View.INVISIBLE
            }
        }
    }
}

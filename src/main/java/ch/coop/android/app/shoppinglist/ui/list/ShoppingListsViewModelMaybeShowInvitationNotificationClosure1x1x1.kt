/*
 * Attaches handlers to a network-quality ResultCallback. The handlers store in the shared
 * AtomicReference whether the network counts as usable.
 */
package ch.coop.android.app.shoppinglist.ui.list

import ch.coop.android.app.shoppinglist.common.result.ResultCallback
import ch.coop.android.app.shoppinglist.ui.common.NetworkStateCheck.NetworkQuality
import java.util.concurrent.atomic.AtomicReference

/**
 * Marks the network as usable when any network quality is reported, and as unusable on error.
 */
internal class ShoppingListsViewModelMaybeShowInvitationNotificationClosure1x1x1(
    private val networkOk: AtomicReference<Boolean?>
) : (ResultCallback<NetworkQuality?>) -> Unit {

    override fun invoke(callback: ResultCallback<NetworkQuality?>) {
        callback.doOnSuccess {
            // GOOD and BAD both count as usable, so only a null quality stores false on success.
            networkOk.set(
                when (it) {
                    NetworkQuality.GOOD,
                    NetworkQuality.BAD -> true
                    null -> false
                }
            )
        }
        // An error stores false, so a failed check is recorded rather than leaving the reference
        // unchanged.
        callback.doOnError {
            networkOk.set(false)
        }
    }
}

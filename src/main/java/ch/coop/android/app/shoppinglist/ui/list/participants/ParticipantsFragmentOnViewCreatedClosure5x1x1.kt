/*
 * Wires a ResultCallback that yields an Intent. On success the fragment navigates up and starts
 * that Intent; on failure ShowDeleteError navigates up and reports the error.
 */
package ch.coop.android.app.shoppinglist.ui.list.participants

import android.content.Intent
import ch.coop.android.app.shoppinglist.common.result.ResultCallback

class ParticipantsFragmentOnViewCreatedClosure5x1x1(
    private val fragment: ParticipantsFragment,
) : ((ResultCallback<Intent>) -> Unit) {

    override fun invoke(callback: ResultCallback<Intent>) {
        callback.onSuccess(
            success = NavigateBackWithResult(fragment),
        )
        callback.onFailure(
            failure = ShowDeleteError(fragment),
        )
    }
}

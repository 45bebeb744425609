/*
 * Pops the participants screen off the navigation stack, then starts the received Intent as an
 * activity when it is not null.
 */
package ch.coop.android.app.shoppinglist.ui.list.participants

import android.content.Intent
import androidx.navigation.fragment.findNavController

class NavigateBackWithResult(
    private val fragment: ParticipantsFragment,
) : ((Intent?) -> Unit) {

    override fun invoke(intent: Intent?) {
        fragment.findNavController().navigateUp()
        if (intent != null) {
            fragment.startActivity(intent)
        }
    }
}

/*
 * Supplies the hosting activity as the ViewModelOwner, so view models are scoped to the activity.
 * requireActivity throws if the fragment is detached.
 */
package ch.coop.android.app.shoppinglist.ui.list.participants

import androidx.fragment.app.Fragment
import org.koin.androidx.viewmodel.ViewModelOwner

class ParticipantsFragmentSpecialInlinedSharedViewModelDefaultClosure(
    private val fragment: Fragment,
) : (() -> ViewModelOwner) {

    override fun invoke(): ViewModelOwner {
        return ViewModelOwner.from(fragment.requireActivity())
    }
}

package ch.coop.android.app.shoppinglist.ui.profile

import androidx.fragment.app.Fragment
import org.koin.androidx.viewmodel.ViewModelOwner

/**
 * Provides the hosting activity as owner of the shared view model.
 *
 * @param fragment Fragment whose activity owns the view model
 */
class EditProfileFragmentSpecialInlinedSharedViewModelDefaultClosure(private val fragment: Fragment) :
    () -> ViewModelOwner {
    override operator fun invoke(): ViewModelOwner {
        // requireActivity throws when the fragment is not attached. Owning by the activity lets
        // its fragments share one instance.
        return ViewModelOwner.from(fragment.requireActivity())
    }
}

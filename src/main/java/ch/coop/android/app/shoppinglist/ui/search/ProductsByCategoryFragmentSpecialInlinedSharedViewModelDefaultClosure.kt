package ch.coop.android.app.shoppinglist.ui.search

import androidx.fragment.app.Fragment
import org.koin.androidx.viewmodel.ViewModelOwner

/** Uses the hosting activity as the owner of the shared view model. */
class ProductsByCategoryFragmentSpecialInlinedSharedViewModelDefaultClosure(
    private val fragment: Fragment
) : () -> ViewModelOwner {

    /**
     * requireActivity throws while the fragment is detached, so call this only after attachment.
     */
    override fun invoke(): ViewModelOwner = ViewModelOwner.from(fragment.requireActivity())
}

/*
 * Returns the hosting activity as owner, letting fragments of that activity share one view model.
 */
package ch.coop.android.app.shoppinglist.ui.search

import androidx.fragment.app.Fragment
import kotlin.jvm.internal.Lambda
import org.koin.androidx.viewmodel.ViewModelOwner

// The hosting activity owns the shared view model.
class SearchFragmentSpecialInlinedSharedViewModelDefaultClosure5(
    private val fragment: Fragment
) : Lambda<ViewModelOwner>(0), () -> ViewModelOwner {

    override fun invoke(): ViewModelOwner {
        // Throws if called while the fragment is detached.
        return ViewModelOwner.from(fragment.requireActivity())
    }
}

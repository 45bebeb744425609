package ch.coop.android.app.shoppinglist.ui.products.refine

import androidx.fragment.app.Fragment
import kotlin.jvm.internal.Lambda
import org.koin.androidx.viewmodel.ViewModelOwner

/** Supplies the owner for a view model shared with the fragment's host. */
class RefineFragmentSpecialInlinedSharedViewModelDefaultClosure(private val fragment: Fragment) : Lambda<ViewModelOwner>(0), () -> ViewModelOwner {

    /**
     * requireActivity throws IllegalStateException when the fragment is not attached, so this must
     * only run once an activity exists.
     */
    override fun invoke(): ViewModelOwner {
        return ViewModelOwner.from(fragment.requireActivity())
    }
}

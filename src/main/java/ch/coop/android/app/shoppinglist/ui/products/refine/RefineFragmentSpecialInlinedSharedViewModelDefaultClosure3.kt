package ch.coop.android.app.shoppinglist.ui.products.refine

import androidx.fragment.app.Fragment
import kotlin.jvm.internal.Lambda

/** Supplies the owner for a view model shared with the fragment's host. */
class RefineFragmentSpecialInlinedSharedViewModelDefaultClosure3(private val fragment: Fragment) : Lambda<uh.a_2>(0), () -> uh.a_2 {

    override fun invoke(): uh.a_2 {
        return uh.a_2.b.a(fragment.m2())
    }
}

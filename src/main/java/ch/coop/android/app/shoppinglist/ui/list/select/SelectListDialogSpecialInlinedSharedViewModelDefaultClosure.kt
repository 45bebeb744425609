/*
 * Hands back the fragment's activity as the Koin view-model owner; requireActivity throws when the
 * fragment is detached.
 */
package ch.coop.android.app.shoppinglist.ui.list.select

import androidx.fragment.app.Fragment

import org.koin.androidx.viewmodel.ViewModelOwner

class SelectListDialogSpecialInlinedSharedViewModelDefaultClosure(private val f: Fragment) : () -> ViewModelOwner {
    override fun invoke(): ViewModelOwner = ViewModelOwner.from(f.requireActivity())
}

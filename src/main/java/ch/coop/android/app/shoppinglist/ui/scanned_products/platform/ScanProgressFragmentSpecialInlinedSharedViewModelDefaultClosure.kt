/*
 * Supplies the default owner for a shared Koin view model by returning a ViewModelOwner built from
 * the fragment's hosting activity.
 */
package ch.coop.android.app.shoppinglist.ui.scanned_products.platform

import androidx.fragment.app.Fragment

import kotlin.jvm.internal.Lambda

import org.koin.androidx.viewmodel.ViewModelOwner

class ScanProgressFragmentSpecialInlinedSharedViewModelDefaultClosure(private val fragment: Fragment) :
    Lambda<ViewModelOwner>(0), () -> ViewModelOwner {
    /**
     * requireActivity throws if the fragment is not attached, so this must only run while the
     * fragment has an activity.
     */
    override fun invoke(): ViewModelOwner = ViewModelOwner.from(fragment.requireActivity())
}

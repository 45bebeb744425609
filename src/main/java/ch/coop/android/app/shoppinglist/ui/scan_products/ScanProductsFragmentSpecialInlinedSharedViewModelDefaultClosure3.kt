/*
 * Supplies the hosting activity as view model owner, giving an activity-wide shared store.
 */
package ch.coop.android.app.shoppinglist.ui.scan_products

import androidx.fragment.app.Fragment
import org.koin.androidx.viewmodel.ViewModelOwner

class ScanProductsFragmentSpecialInlinedSharedViewModelDefaultClosure3(private val fragment: Fragment) : () -> ViewModelOwner {
    override fun invoke(): ViewModelOwner {
        // This throws when the fragment has no activity yet.
        return ViewModelOwner.from(fragment.requireActivity())
    }
}

/*
 * Resolves the ShoppingListsViewModel for the fragment via Koin, using whatever owner
 * ownerProducer returns.
 */
package ch.coop.android.app.shoppinglist.ui.scan_products

import androidx.fragment.app.Fragment
import ch.coop.android.app.shoppinglist.ui.list.ShoppingListsViewModel
import org.koin.androidx.viewmodel.ViewModelOwner
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

class ScanProductsFragmentSpecialInlinedSharedViewModelDefaultClosure4(private val fragment: Fragment, private val qualifier: Qualifier?, private val ownerProducer: () -> ViewModelOwner, private val parameters: (() -> ParametersHolder)?) :
    () -> ShoppingListsViewModel {
    override fun invoke(): ShoppingListsViewModel {
        // With an activity owner, this returns the same instance other fragments of that activity
        // receive, so list state is shared rather than recreated per screen.
        return fragment.getViewModel(
            qualifier,
            ownerProducer,
            parameters
        )
    }
}

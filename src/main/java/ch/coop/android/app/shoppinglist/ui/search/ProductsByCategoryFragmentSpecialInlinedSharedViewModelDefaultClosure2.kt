/*
 * Defers resolving the ProductsViewModel until invoked, so the lookup uses whatever owner the
 * given definition yields and the view model can be shared with other fragments under that owner.
 */
package ch.coop.android.app.shoppinglist.ui.search

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import ch.coop.android.app.shoppinglist.ui.products.ProductsViewModel
import org.koin.androidx.viewmodel.ViewModelOwnerDefinition
import org.koin.androidx.viewmodel.ext.android.getSharedViewModel
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

/** Resolves the [ProductsViewModel] shared with the owner given by [owner]. */
class ProductsByCategoryFragmentSpecialInlinedSharedViewModelDefaultClosure2(
    private val fragment: Fragment,
    private val qualifier: Qualifier?,
    private val owner: ViewModelOwnerDefinition,
    private val parameters: ParametersDefinition?
) : () -> ProductsViewModel {

    /**
     * The fragment is the receiver for the lookup, and the qualifier, owner and parameters are
     * forwarded unchanged on every call.
     */
    override fun invoke(): ProductsViewModel =
        fragment.getSharedViewModel<ProductsViewModel>(qualifier, owner, parameters)
}

/*
 * Defers fetching a ShoppingListsViewModel until invoke runs, passing on the stored qualifier,
 * owner producer and parameters. The owner producer decides whose store holds the instance, so
 * callers given the same owner get the same object.
 */
package ch.coop.android.app.shoppinglist.ui.search

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import ch.coop.android.app.shoppinglist.ui.list.ShoppingListsViewModel
import kotlin.jvm.internal.Lambda
import org.koin.androidx.viewmodel.ViewModelOwnerDefinition
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

// Looks up the ShoppingListsViewModel shared with the hosting owner.
class SearchFragmentSpecialInlinedSharedViewModelDefaultClosure2(
    private val fragment: Fragment,
    private val qualifier: Qualifier?,
    private val ownerProducer: ViewModelOwnerDefinition,
    private val parameters: ParametersDefinition?
) : Lambda<ViewModel>(0), () -> ViewModel {

    override fun invoke(): ViewModel {
        // The existing instance in the owner's store is reused, and parameters apply only when it
        // is first created.
        return fragment.getViewModel<ShoppingListsViewModel>(qualifier, ownerProducer, parameters)
    }
}

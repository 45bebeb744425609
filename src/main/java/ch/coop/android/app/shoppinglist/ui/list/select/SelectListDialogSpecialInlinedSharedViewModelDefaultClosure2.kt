/*
 * Resolves ShoppingListsViewModel for a fragment through Koin, forwarding the qualifier, owner
 * producer and parameters unchanged. The owner producer decides which store holds the instance, so
 * one returning the activity yields the instance other fragments of that activity share.
 */
package ch.coop.android.app.shoppinglist.ui.list.select

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel

import ch.coop.android.app.shoppinglist.ui.list.ShoppingListsViewModel

import org.koin.androidx.viewmodel.ViewModelOwner
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

class SelectListDialogSpecialInlinedSharedViewModelDefaultClosure2(
    private val f: Fragment,
    private val qualifier: Qualifier?,
    private val ownerProducer: () -> ViewModelOwner,
    private val parameters: ParametersDefinition?
) : () -> ViewModel {
    /**
     * The result is typed only as ViewModel to match the function type this class implements.
     */
    override fun invoke(): ViewModel = f.getViewModel<ShoppingListsViewModel>(
        qualifier,
        ownerProducer,
        parameters
    )
}

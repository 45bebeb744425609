package ch.coop.android.app.shoppinglist.ui.list.participants

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import ch.coop.android.app.shoppinglist.ui.list.ShoppingListsViewModel
import org.koin.androidx.viewmodel.ViewModelOwner
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

/**
 * Resolves a ShoppingListsViewModel with Koin's getViewModel on the fragment. The instance lives
 * in the ViewModel store of whichever owner the supplier returns; with an activity owner, it is
 * shared with the activity's other fragments.
 */
class ParticipantsFragmentSpecialInlinedSharedViewModelDefaultClosure2(
    private val fragment: Fragment,
    private val qualifier: Qualifier?,
    private val owner: () -> ViewModelOwner,
    private val parameters: ParametersDefinition?,
) : (() -> ShoppingListsViewModel) {

    override fun invoke(): ShoppingListsViewModel {
        // The owner supplier is passed as a function rather than its result, so it is only
        // evaluated when Koin resolves the view model.
        return fragment.getViewModel(
            qualifier,
            owner,
            parameters,
        )
    }
}

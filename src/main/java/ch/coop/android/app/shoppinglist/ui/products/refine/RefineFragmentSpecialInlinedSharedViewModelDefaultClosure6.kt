/*
 * Resolves SuggestionViewModel through Koin whenever invoked, forwarding the qualifier, owner
 * producer and parameters captured at construction without change.
 */
package ch.coop.android.app.shoppinglist.ui.products.refine

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import ch.coop.android.app.shoppinglist.ui.products.refine.suggestion.SuggestionViewModel
import kotlin.jvm.internal.Lambda
import org.koin.androidx.viewmodel.ext.android.getViewModel

class RefineFragmentSpecialInlinedSharedViewModelDefaultClosure6(
    private val fragment: Fragment,
    private val qualifier: org.koin.core.qualifier.Qualifier?,
    private val ownerProducer: () -> org.koin.androidx.viewmodel.ViewModelOwner,
    private val parameters: org.koin.core.parameter.ParametersDefinition?
) : Lambda<ViewModel>(0), () -> ViewModel {

    override fun invoke(): ViewModel {
        // Which store holds the instance depends on the owner that ownerProducer returns; calls
        // sharing that owner get the same view model, typed only as ViewModel.
        return fragment.getViewModel<SuggestionViewModel>(
            qualifier,
            ownerProducer,
            parameters
        )
    }
}

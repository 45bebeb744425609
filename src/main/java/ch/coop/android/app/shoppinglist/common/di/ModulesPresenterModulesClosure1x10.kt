/*
 * Koin factory function that builds SuggestionViewModel, resolving its single constructor argument
 * from the scope by type and ignoring the passed parameters.
 */
package ch.coop.android.app.shoppinglist.common.di

import ch.coop.android.app.shoppinglist.ui.products.refine.suggestion.SuggestionViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class ModulesPresenterModulesClosure1x10(): Function2<Scope, ParametersHolder, SuggestionViewModel> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): SuggestionViewModel {
        return SuggestionViewModel(scope.get())
    }
}

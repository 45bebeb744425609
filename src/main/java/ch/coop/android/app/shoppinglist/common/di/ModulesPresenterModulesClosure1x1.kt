/*
 * Koin factory function that builds MainActivityViewModelImpl, resolving all seven constructor
 * arguments from the scope by their inferred parameter types and ignoring the passed parameters.
 */
package ch.coop.android.app.shoppinglist.common.di

import ch.coop.android.app.shoppinglist.ui.MainActivityViewModelImpl
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class ModulesPresenterModulesClosure1x1 : Function2<Scope, ParametersHolder, MainActivityViewModelImpl> {
    override fun invoke(
        scope: Scope,
        parameters: ParametersHolder
    ): MainActivityViewModelImpl {
        return MainActivityViewModelImpl(scope.get(), scope.get(), scope.get(), scope.get(), scope.get(), scope.get(), scope.get())
    }
}

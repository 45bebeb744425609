/*
 * Koin factory function that builds SearchPresenterImpl but exposes it only as SearchView. It
 * passes a new MainScope and six scope-resolved dependencies, each matched by its constructor
 * parameter type.
 */
package ch.coop.android.app.shoppinglist.common.di

import ch.coop.android.app.shoppinglist.ui.search.SearchPresenterImpl
import ch.coop.android.app.shoppinglist.ui.search.SearchView
import kotlinx.coroutines.MainScope
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class ModulesPresenterModulesClosure1x13 : Function2<Scope, ParametersHolder, SearchView> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): SearchView {
        return SearchPresenterImpl(MainScope(), scope.get(), scope.get(), scope.get(), scope.get(), scope.get(), scope.get())
    }
}

/*
 * Builds the SearchUseCase singleton from the login, search and shopping-list services plus the
 * local database, all resolved from the Koin scope.
 */
package ch.coop.android.app.shoppinglist.common.di

import ch.coop.android.app.shoppinglist.usecase.search.SearchUseCaseImpl
import ch.coop.android.app.shoppinglist.usecase.search.SearchUseCase
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object SearchUseCaseDefinition : (Scope, ParametersHolder) -> SearchUseCase {
    override fun invoke(scope: Scope, parameters: ParametersHolder): SearchUseCase {
        // Each scope.get() takes its type from the named parameter it fills.
        return SearchUseCaseImpl(
            logInService = scope.get(),
            searchService = scope.get(),
            shoppingListService = scope.get(),
            localDatabase = scope.get()
        )
    }
}

package ch.coop.android.app.shoppinglist.common.di

import ch.coop.android.app.shoppinglist.usecase.search.SearchUseCaseImpl
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope
import searchusecase.SearchUseCase

internal object SearchUseCaseDefinition : (Scope, DefinitionParameters) -> SearchUseCase {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): SearchUseCase {
        return SearchUseCaseImpl(
            loginService = scope.get(),
            searchService = scope.get(),
            shoppingListService = scope.get(),
            localDatabase = scope.get()
        )
    }
}

package ch.coop.android.app.shoppinglist.common.di

import ch.coop.android.app.shoppinglist.usecase.recipe.RecipeUseCaseImpl
import org.koin.android.ext.koin.androidContext
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope
import recipeusecase.RecipeUseCase

internal object RecipeUseCaseDefinition : (Scope, DefinitionParameters) -> RecipeUseCase {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): RecipeUseCase {
        return RecipeUseCaseImpl(
            scope.androidContext(),
            scope.get(),
            getShoppingListPrefs(scope.androidContext())
        )
    }
}

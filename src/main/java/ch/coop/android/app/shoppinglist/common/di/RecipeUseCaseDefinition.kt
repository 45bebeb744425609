/*
 * Builds the RecipeUseCase singleton from the Android context, one scope-resolved dependency and
 * the shopping_list_prefs value read from that context.
 */
package ch.coop.android.app.shoppinglist.common.di

import ch.coop.android.app.shoppinglist.services.data.shopping_list_prefs
import ch.coop.android.app.shoppinglist.usecase.recipe.RecipeUseCase
import ch.coop.android.app.shoppinglist.usecase.recipe.RecipeUseCaseImpl
import org.koin.android.ext.koin.androidContext
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object RecipeUseCaseDefinition : (Scope, ParametersHolder) -> RecipeUseCase {
    override fun invoke(scope: Scope, parameters: ParametersHolder): RecipeUseCase {
        // Arguments are positional, so the middle scope.get() infers its type from the
        // constructor's second parameter. androidContext() fails if Koin was started without an
        // Android context.
        return RecipeUseCaseImpl(
            scope.androidContext(),
            scope.get(),
            scope.androidContext().shopping_list_prefs
        )
    }
}

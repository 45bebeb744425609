/*
 * Koin factory function that builds RecipePresenterImpl as a RecipePresenter. It supplies a new
 * main-dispatcher MainScope and one scope-resolved dependency, ignoring parameters.
 */
package ch.coop.android.app.shoppinglist.common.di

import ch.coop.android.app.shoppinglist.ui.recipe.RecipePresenter
import ch.coop.android.app.shoppinglist.ui.recipe.RecipePresenterImpl
import kotlinx.coroutines.MainScope
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class ModulesPresenterModulesClosure1x15 : Function2<Scope, ParametersHolder, RecipePresenter> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): RecipePresenter {
        return RecipePresenterImpl(MainScope(), scope.get())
    }
}

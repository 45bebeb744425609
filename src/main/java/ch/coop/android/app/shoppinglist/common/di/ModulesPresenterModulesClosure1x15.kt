package ch.coop.android.app.shoppinglist.common.di

import ch.coop.android.app.shoppinglist.ui.recipe.RecipePresenter
import ch.coop.android.app.shoppinglist.ui.recipe.RecipePresenterImpl
import kotlinx.coroutines.i_2
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class ModulesPresenterModulesClosure1x15 : Function2<Scope, ParametersHolder, RecipePresenter> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): RecipePresenter {
        return RecipePresenterImpl(i_2.b(), scope.get())
    }
}

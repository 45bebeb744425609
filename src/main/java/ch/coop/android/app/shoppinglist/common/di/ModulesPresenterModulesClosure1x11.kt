/*
 * Koin factory function that builds RenameListPresenterImpl behind the RenameListPresenter
 * interface. Each call gives it a fresh MainScope, which is a supervisor job on the main
 * dispatcher, plus one dependency resolved by type.
 */
package ch.coop.android.app.shoppinglist.common.di

import ch.coop.android.app.shoppinglist.ui.list.rename.RenameListPresenter
import ch.coop.android.app.shoppinglist.ui.list.rename.RenameListPresenterImpl
import kotlinx.coroutines.MainScope
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal class ModulesPresenterModulesClosure1x11 : Function2<Scope, ParametersHolder, RenameListPresenter> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): RenameListPresenter {
        return RenameListPresenterImpl(MainScope(), scope.get())
    }
}

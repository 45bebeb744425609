/*
 * Koin factory function that builds EditProfilePresenterImpl and exposes it as ProfileActions. It
 * gives the presenter a new MainScope on every call and resolves one dependency from the scope.
 */
package ch.coop.android.app.shoppinglist.common.di

import ch.coop.android.app.shoppinglist.ui.profile.EditProfilePresenterImpl
import ch.coop.android.app.shoppinglist.ui.profile.ProfileActions
import kotlinx.coroutines.MainScope
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class ModulesPresenterModulesClosure1x12() : Function2<Scope, ParametersHolder, ProfileActions> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): ProfileActions {
        return EditProfilePresenterImpl(MainScope(), scope.get())
    }
}

package ch.coop.android.app.shoppinglist.common.di

import ch.coop.android.app.shoppinglist.ui.profile.EditProfilePresenterImpl
import ch.coop.android.app.shoppinglist.ui.profile.ProfileActions
import kotlinx.coroutines.i_2
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class ModulesPresenterModulesClosure1x12() : Function2<Scope, ParametersHolder, ProfileActions> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): ProfileActions {
        return EditProfilePresenterImpl(i_2.b(), scope.get())
    }
}

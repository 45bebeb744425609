/*
 * A Koin definition that builds LoginUseCaseImpl for a scope. The Android context and its
 * login_prefs come from the context registered with Koin. The log-in service, the
 * extended-user-data service and the local database are resolved from the scope by type, so each
 * of them must be declared in the same graph.
 */
package ch.coop.android.app.shoppinglist.common.di

import ch.coop.android.app.shoppinglist.services.data.login_prefs
import ch.coop.android.app.shoppinglist.usecase.login.LoginUseCase
import ch.coop.android.app.shoppinglist.usecase.login.LoginUseCaseImpl
import org.koin.android.ext.koin.androidContext
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object LoginUseCaseDefinition : (Scope, ParametersHolder) -> LoginUseCase {
    override fun invoke(scope: Scope, parameters: ParametersHolder): LoginUseCase {
        return LoginUseCaseImpl(
            context = scope.androidContext(),
            logInService = scope.get(),
            extendedUserDataService = scope.get(),
            prefs = scope.androidContext().login_prefs,
            localDatabase = scope.get()
        )
    }
}

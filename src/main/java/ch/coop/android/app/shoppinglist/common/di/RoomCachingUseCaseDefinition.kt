/*
 * Builds the RoomCachingUseCase singleton, wiring two observers, a SearchUseCase, a context, the
 * local database and the gson dependency from the Koin scope.
 */
package ch.coop.android.app.shoppinglist.common.di

import ch.coop.android.app.shoppinglist.usecase.updates.RoomCachingUseCase
import ch.coop.android.app.shoppinglist.usecase.updates.RoomCachingUseCaseImpl
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object RoomCachingUseCaseDefinition : (Scope, ParametersHolder) -> RoomCachingUseCase {
    override fun invoke(scope: Scope, parameters: ParametersHolder): RoomCachingUseCase {
        // searchUseCase resolves from the same container, so this use case shares the single
        // SearchUseCase instance bound in ModulesUsecaseModulesClosure instead of getting its own.
        return RoomCachingUseCaseImpl(
            updatesObserver = scope.get(),
            shoppingObserver = scope.get(),
            searchUseCase = scope.get(),
            context = scope.get(),
            localDatabase = scope.get(),
            gson = scope.get()
        )
    }
}

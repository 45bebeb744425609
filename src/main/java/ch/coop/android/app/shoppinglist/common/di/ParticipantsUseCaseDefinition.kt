/*
 * Builds the ParticipantRepository singleton as a ParticipantsUseCaseImpl that combines the Room
 * database, the authentication service and the share-list service, all resolved from the Koin
 * scope.
 */
package ch.coop.android.app.shoppinglist.common.di

import ch.coop.android.app.shoppinglist.usecase.list.participants.ParticipantRepository
import ch.coop.android.app.shoppinglist.usecase.list.participants.ParticipantsUseCaseImpl
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object ParticipantsUseCaseDefinition : (Scope, ParametersHolder) -> ParticipantRepository {
    override fun invoke(scope: Scope, parameters: ParametersHolder): ParticipantRepository {
        // Each scope.get() takes its type from the named parameter. A type with no Koin definition
        // fails here, when the repository is first requested.
        return ParticipantsUseCaseImpl(
            roomDatabase = scope.get(),
            authenticationService = scope.get(),
            shareListService = scope.get(),
        )
    }
}

package ch.coop.android.app.shoppinglist.common.di

import ch.coop.android.app.shoppinglist.usecase.list.participants.ParticipantsUseCaseImpl
import org.koin.android.ext.koin.androidContext
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope
import participantsusecase.ParticipantRepository

internal object ParticipantsUseCaseDefinition : (Scope, DefinitionParameters) -> ParticipantRepository {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): ParticipantRepository {
        return ParticipantsUseCaseImpl(
            roomDatabase = scope.get(),
            authenticationService = scope.get(),
            shareListService = scope.get(),
            context = scope.androidContext(),
        )
    }
}

package ch.coop.android.app.shoppinglist.common.di

import ch.coop.android.app.shoppinglist.usecase.message.MessagingUseCase
import ch.coop.android.app.shoppinglist.usecase.message.MessagingUseCaseImpl
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object MessagingUseCaseDefinition : (Scope, DefinitionParameters) -> MessagingUseCase {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): MessagingUseCase {
        return MessagingUseCaseImpl(messagingService = scope.get())
    }
}

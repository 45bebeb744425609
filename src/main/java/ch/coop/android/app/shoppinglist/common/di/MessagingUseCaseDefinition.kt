/*
 * Builds the MessagingUseCase singleton for Koin by handing MessagingUseCaseImpl the messaging
 * service that the scope resolves from the constructor parameter's type.
 */
package ch.coop.android.app.shoppinglist.common.di

import ch.coop.android.app.shoppinglist.usecase.message.MessagingUseCase
import ch.coop.android.app.shoppinglist.usecase.message.MessagingUseCaseImpl
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object MessagingUseCaseDefinition : (Scope, ParametersHolder) -> MessagingUseCase {
    override fun invoke(scope: Scope, parameters: ParametersHolder): MessagingUseCase {
        // The object is a Koin definition, so this runs once when MessagingUseCase is first
        // requested.
        return MessagingUseCaseImpl(messagingService = scope.get())
    }
}

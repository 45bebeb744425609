/*
 * Adds the use-case bindings to a Koin module, so the object can be applied to a module like a
 * configuration lambda. Each binding takes one of the definition objects in this package, which
 * builds the implementation from dependencies resolved out of the same scope.
 */
package ch.coop.android.app.shoppinglist.common.di

import ch.coop.android.app.shoppinglist.usecase.message.MessagingUseCase
import ch.coop.android.app.shoppinglist.usecase.product.ProductUseCase
import ch.coop.android.app.shoppinglist.usecase.updates.RoomCachingUseCase
import ch.coop.android.app.shoppinglist.usecase.list.ShoppingListUseCase
import ch.coop.android.app.shoppinglist.usecase.login.LoginUseCase
import org.koin.core.module.Module
import ch.coop.android.app.shoppinglist.usecase.list.participants.ParticipantRepository
import ch.coop.android.app.shoppinglist.usecase.recipe.RecipeUseCase
import ch.coop.android.app.shoppinglist.usecase.search.SearchUseCase
import ch.coop.android.app.shoppinglist.usecase.list.share.ShareListUseCase

// Registers every use case as a singleton bound to its interface.
internal object ModulesUsecaseModulesClosure : (Module) -> Unit {
    override fun invoke(module: Module) = registerUseCases(module)

    private fun registerUseCases(module: Module) {
        // single builds each instance lazily on its first lookup and returns that same instance
        // afterwards. Only the interface type given here is bound, so a lookup of an Impl class by
        // its own type finds no definition.
        module.single<LoginUseCase>(definition = LoginUseCaseDefinition)

        module.single<ShoppingListUseCase>(definition = ShoppingListUseCaseDefinition)

        module.single<ProductUseCase>(definition = ProductUseCaseDefinition)

        module.single<SearchUseCase>(definition = SearchUseCaseDefinition)

        module.single<ShareListUseCase>(definition = ShareListUseCaseDefinition)

        // ParticipantRepository is served by ParticipantsUseCaseDefinition, so a request for
        // ParticipantRepository yields a ParticipantsUseCaseImpl.
        module.single<ParticipantRepository>(definition = ParticipantsUseCaseDefinition)

        module.single<RecipeUseCase>(definition = RecipeUseCaseDefinition)

        module.single<MessagingUseCase>(definition = MessagingUseCaseDefinition)

        // RoomCachingUseCase depends on SearchUseCase from this module. The registration order
        // does not matter, because dependencies are resolved only when an instance is first built.
        module.single<RoomCachingUseCase>(definition = RoomCachingUseCaseDefinition)
    }
}

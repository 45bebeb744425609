package ch.coop.android.app.shoppinglist.common.di

import ch.coop.android.app.shoppinglist.usecase.product.ProductUseCase
import ch.coop.android.app.shoppinglist.usecase.product.ProductUseCaseImpl
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object ProductUseCaseDefinition : (Scope, DefinitionParameters) -> ProductUseCase {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): ProductUseCase {
        return ProductUseCaseImpl(
            shoppingListService = scope.get(),
            extendedUserDataService = scope.get(),
            productsService = scope.get(),
            shoppingUpdatesService = scope.get(),
            roomDatabase = scope.get()
        )
    }
}

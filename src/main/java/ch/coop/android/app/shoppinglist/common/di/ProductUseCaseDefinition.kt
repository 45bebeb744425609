/*
 * Builds the ProductUseCase singleton from the shopping-list, extended-user-data, products and
 * shopping-list-updates services plus the local database, each resolved from the Koin scope by
 * parameter type.
 */
package ch.coop.android.app.shoppinglist.common.di

import ch.coop.android.app.shoppinglist.usecase.product.ProductUseCase
import ch.coop.android.app.shoppinglist.usecase.product.ProductUseCaseImpl
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object ProductUseCaseDefinition : (Scope, ParametersHolder) -> ProductUseCase {
    override fun invoke(scope: Scope, parameters: ParametersHolder): ProductUseCase {
        // Named arguments keep each resolved dependency tied to its parameter, even if the
        // constructor's parameter order changes.
        return ProductUseCaseImpl(
            shoppingListService = scope.get(),
            extendedUserDataService = scope.get(),
            productsService = scope.get(),
            shoppingListUpdatesService = scope.get(),
            localDatabase = scope.get()
        )
    }
}

/*
 * A Koin definition that builds ShoppingListUseCaseImpl for a scope. The Android context comes
 * from Koin. The update, list, share-list and product services and the local database are resolved
 * from the scope by their parameter types, so every one of them must be declared in the same
 * graph.
 */
package ch.coop.android.app.shoppinglist.common.di

import ch.coop.android.app.shoppinglist.usecase.list.ShoppingListUseCase
import ch.coop.android.app.shoppinglist.usecase.list.ShoppingListUseCaseImpl
import org.koin.android.ext.koin.androidContext
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object ShoppingListUseCaseDefinition : (Scope, ParametersHolder) -> ShoppingListUseCase {
    override fun invoke(scope: Scope, parameters: ParametersHolder): ShoppingListUseCase {
        return ShoppingListUseCaseImpl(
            shoppingListUpdatesService = scope.get(),
            context = scope.androidContext(),
            shoppingListService = scope.get(),
            shareListService = scope.get(),
            productsService = scope.get(),
            localDatabase = scope.get()
        )
    }
}

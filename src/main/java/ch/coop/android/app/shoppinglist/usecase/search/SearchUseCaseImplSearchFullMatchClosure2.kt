/*
 * Runs the exact-match search for one text. It passes the user id and the current frequent
 * products, as a catalog model, to the search service, and turns a failed result into a thrown
 * exception.
 */
package ch.coop.android.app.shoppinglist.usecase.search

import ch.coop.android.app.shoppinglist.services.product.model.ShoppingListProducts
import ch.coop.android.app.shoppinglist.services.product.model.toCatalogModel

internal class SearchUseCaseImplSearchFullMatchClosure2(
    private val text: String,
    private val impl: SearchUseCaseImpl,
) : suspend () -> ShoppingListProducts {

    override suspend fun invoke(): ShoppingListProducts {
        // Blank text is rejected before the service is called.
        if (text.isBlank()) {
            throw IllegalArgumentException("Can not search with blank text!")
        }
        val userId = impl.logInService.getCurrentUser()?.userId.orEmpty()
        val result = impl.searchService.searchFullMatch(userId, text, impl.frequent.value.products.toCatalogModel())
        // Data is returned when present. Otherwise the result's exception is thrown, or an
        // IllegalStateException if the result has none.
        return result.data ?: throw result.exception ?: IllegalStateException("Result is failed, but no exception is provided")
    }
}

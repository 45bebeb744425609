package ch.coop.android.app.shoppinglist.usecase.search

import ch.coop.android.app.shoppinglist.common.result.ApiResult
import ch.coop.android.app.shoppinglist.services.product.model.ShoppingListProducts
import kotlinx.coroutines.flow.StateFlow

interface SearchUseCase {
    /** The 30 catalog products clicked most, marked with their state in the selected list. */
    val recentProducts: StateFlow<ShoppingListProducts>

    /** Catalog products matching [text] (with fuzzy fallbacks), ranked, at most 30, the typed text as a custom product. */
    suspend fun search(text: String): ApiResult<ShoppingListProducts>

    /** Catalog products whose name or a synonym is exactly [text]. */
    suspend fun searchFullMatch(text: String): ApiResult<ShoppingListProducts>

    /** The selected list's products, marked with their state in it. */
    suspend fun recent(): ApiResult<ShoppingListProducts>

    /** Keeps the catalog and [recentProducts] in step with Room; runs until cancelled. */
    suspend fun loadFrequent()
}

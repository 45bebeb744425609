/*
 * Declares the suspend search operations for the shopping list. Each one takes a user id, the
 * query text and the product catalog to search, and returns ShoppingListProducts wrapped in
 * ApiResult.
 */
package ch.coop.android.app.shoppinglist.services.search

import ch.coop.android.app.shoppinglist.common.result.ApiResult
import ch.coop.android.app.shoppinglist.services.product.model.ProductModel
import ch.coop.android.app.shoppinglist.services.product.model.ShoppingListProducts

interface SearchService {
    suspend fun search(userId: String, text: String, catalog: List<ProductModel>): ApiResult<ShoppingListProducts>

    suspend fun searchFullMatch(userId: String, searchText: String, catalog: List<ProductModel>): ApiResult<ShoppingListProducts>

    /**
     * The caller supplies the match rule as a predicate over someWord and inListWord, so the
     * implementation only decides which word pairs to test.
     */
    suspend fun keywordSearch(
        userId: String,
        text: String,
        catalog: List<ProductModel>,
        keywordsComparisonCriteriaFunction: (someWord: String, inListWord: String) -> Boolean
    ): ApiResult<ShoppingListProducts>

    suspend fun brandSearch(
        userId: String,
        text: String,
        catalog: List<ProductModel>,
        brandComparisonCriteriaFunction: (someWord: String, inListWord: String) -> Boolean
    ): ApiResult<ShoppingListProducts>

    /**
     * Called without the last two arguments, the inclusive maximum distance is 0 and synonyms are
     * not searched with Levenshtein.
     */
    suspend fun levenshteinSearch(
        userId: String,
        text: String,
        catalog: List<ProductModel>,
        maxDistanceInclusive: Int = 0,
        searchSynonymsWithLevenshtein: Boolean = false
    ): ApiResult<ShoppingListProducts>
}

/*
 * Runs a product search for one text and turns the hits into the list shown to the user. The
 * plain, Levenshtein, brand and keyword searches are tried in that order, stopping at the first
 * that returns products. The hits are then renamed to their matching synonyms, sorted,
 * deduplicated and capped at 30, and a custom product built from the text may be appended. Finally
 * the list is reordered by source, and recipe and AI sources are dropped. The login service,
 * frequent products, search service, debug logger and custom-product factory all come from impl.
 */
package ch.coop.android.app.shoppinglist.usecase.search

import ch.coop.android.app.shoppinglist.common.result.ApiResult
import ch.coop.android.app.shoppinglist.common.model.generated.models.ProductSource
import ch.coop.android.app.shoppinglist.services.common.model.forCurrentLanguage
import ch.coop.android.app.shoppinglist.services.common.model.toLocaleSpecificSynonym
import ch.coop.android.app.shoppinglist.services.product.model.SearchResultCriteria
import ch.coop.android.app.shoppinglist.services.product.model.ShoppingListProduct
import ch.coop.android.app.shoppinglist.services.product.model.ShoppingListProducts
import ch.coop.android.app.shoppinglist.services.product.model.toCatalogModel
import ch.coop.android.app.shoppinglist.common.log.AppLogger
import org.apache.commons.text.similarity.LevenshteinDistance
import ch.coop.android.app.shoppinglist.common.text.StringNormalizer

/**
 * Holds the search text and the use case whose services it calls; each invocation runs one
 * complete search and may throw.
 */
internal class SearchUseCaseImplSearchClosure2(
    private val text: String,
    private val impl: SearchUseCaseImpl,
) : suspend () -> ShoppingListProducts {

    @Suppress("LabeledExpression", "LongMethod", "LoopWithTooManyJumpStatements", "NestedBlockDepth")
    override suspend fun invoke(): ShoppingListProducts {
        // Returns the data only when isSuccess holds and data is present; otherwise it throws the
        // result's own exception, or an IllegalStateException when there is none, which ends the
        // whole search.
        fun ApiResult<ShoppingListProducts>.requireProducts(): ShoppingListProducts {
            val result = data
            return if (!isSuccess || result == null) {
                throw exception ?: IllegalStateException("Result is failed, but no exception is provided")
            } else {
                result
            }
        }

        // Blank input fails before any service call is made.
        if (text.isBlank()) {
            throw IllegalArgumentException("Can not search with blank text!")
        }
        val user = impl.logInService.getCurrentUser()
        val userId = user?.userId.orEmpty()
        // The frequent products are converted once and passed to each of the four searches.
        val productCatalogModel = impl.frequent.value.products.toCatalogModel()
        var apiResult = impl.searchService.search(
            userId,
            text,
            productCatalogModel
        ).requireProducts()

        // Each fallback runs only when every earlier search came back empty; a failed fallback
        // throws rather than continuing the chain.
        if (apiResult.products.isEmpty()) {
            apiResult = impl.searchService.levenshteinSearch(userId, text, productCatalogModel, 1).requireProducts()
        }

        if (apiResult.products.isEmpty()) {
            // The brand search gets the three-character matcher and the keyword search the
            // four-character one as match predicates.
            apiResult = impl.searchService.brandSearch(userId, text, productCatalogModel, MinLength3Match)
                .requireProducts()
        }

        if (apiResult.products.isEmpty()) {
            apiResult = impl.searchService.keywordSearch(userId, text, productCatalogModel, MinLength4Match)
                .requireProducts()
        }

        // The list is a new copy, but its elements are the same product objects, so the renaming
        // below changes them in place.
        var result: MutableList<ShoppingListProduct> = apiResult.products.toMutableList()
        var foundTextOnTheBeginningOfTheProductName = false
        // Search text, names and synonyms are normalized and lowercased so that the contains
        // checks below ignore case.
        val normalizedSearchText = StringNormalizer.normalize(text).lowercase()
        for (p in result) {
            val productName = StringNormalizer.normalize(p.name.forCurrentLanguage().lowercase())
            // permittedSynonyms keeps the raw spelling for display, while synonyms holds the
            // normalized, trimmed forms for matching; both are split on ';' and paired by index.
            val permittedSynonyms = p.synonym.forCurrentLanguage().split(";")
            val synonyms = StringNormalizer.normalize(p.synonym.forCurrentLanguage().lowercase()).split(";").map { it.trim() }

            // With threshold 0, apply returns -1 unless both strings are identical, so these fuzzy
            // checks are really equality tests.
            val fuzzyMatcher = LevenshteinDistance(0)
            var foundText: String? = null
            var permittedSynonym: String? = null
            for ((idx, synonym) in synonyms.withIndex()) {
                // A synonym matches when it and the text contain one another, or when it or one of
                // its words equals the text; the first match wins and ends the loop.
                if (synonym.contains(normalizedSearchText) ||
                    normalizedSearchText.contains(synonym) ||
                    fuzzyMatcher.apply(synonym, normalizedSearchText) != -1 ||
                    synonym.split(" ").find {
                        fuzzyMatcher.apply(it, normalizedSearchText) != -1
                    } != null
                ) {
                    foundText = synonym
                    permittedSynonym =
                        (
                            try {
                                // If idx has no raw counterpart, the error is logged and the
                                // capitalized normalized synonym is shown instead.
                                permittedSynonyms[idx].capitalize()
                            } catch (e: Throwable) {
                                AppLogger.error("Failed to execute block.", e)
                                null
                            }
                            ) ?: synonym.capitalize()
                    break
                }
            }

            // Only products that the service marked as synonym hits are renamed, and only when
            // this loop found a matching synonym.
            if (p.searchResultCriteria in arrayOf(
                    SearchResultCriteria.SYNONYM_MATCH,
                    SearchResultCriteria.SYNONYM_LEVEN
                ) &&
                foundText != null
            ) {
                // The name is kept when it already contains the search text or ends with the
                // matched synonym.
                if (!productName.contains(normalizedSearchText) &&
                    !productName.endsWith(foundText, ignoreCase = true)
                ) {
                    p.name = p.name.toLocaleSpecificSynonym(permittedSynonym ?: foundText)
                }
            }

            // This runs after any renaming and compares against the raw text; a single name
            // starting with the text is enough to skip the custom product later.
            if (p.name
                    .forCurrentLanguage()
                    .startsWith(text, ignoreCase = true)
            ) {
                if (!foundTextOnTheBeginningOfTheProductName) {
                    foundTextOnTheBeginningOfTheProductName = true
                }
            }

            // Logs each normalized name with its click and popularity indexes and the position of
            // the raw text in it.
            impl.debug(
                "\n" + productName +
                    " (ci: ${p.clickIndex}, pi: ${p.popularityIndex}, " +
                    "idx: ${productName.indexOf(text, ignoreCase = true)})"
            )
        }

        // Each wrapper consults its base first, so the keys apply in this order: click index
        // descending, then popularity ascending, then match position, then normalized name. The
        // distinctBy below then keeps the highest-ranked product for each name, image and
        // description.
        result.sortWith(
            NameComparator(
                NameMatchPositionComparator(
                    PopularityIndexComparator(ClickIndexComparator()),
                    text
                )
            )
        )

        // Remove duplicated products.
        result = result.distinctBy { p ->
            listOf(p.name.forCurrentLanguage(), p.imageName, p.description)
        }.toMutableList()

        // If no result contains search input as beginning of their product name then we insert
        // custom article created with search string.

        result = if (foundTextOnTheBeginningOfTheProductName) {
            // Keep only 30 articles if a list contains search input without creating custom product.
            (
                try {
                    // Capping follows sorting and deduplication, so the 30 best-ranked products
                    // remain.
                    result.take(30).toMutableList()
                } catch (e: Throwable) {
                    AppLogger.error("Failed to execute block.", e)
                    null
                }
                ) ?: result
        } else {
            // Keep only 29 articles to add a custom product in the next line of code.
            (
                (
                    try {
                        // One slot is left free: with 45 hits and no name starting with the text,
                        // 29 stay and the custom product becomes the 30th.
                        result.take((30 - 1)).toMutableList()
                    } catch (e: Throwable) {
                        AppLogger.error("Failed to execute block.", e)
                        null
                    }
                    ) ?: result
                )
                .apply { add(impl.createCustomProduct(text)) } // Add custom product as article using search term.
        }
        // sortedWith is stable, so products that share a source keep their rank order, and the
        // custom product moves to wherever its source sorts.
        return ShoppingListProducts(
            result.sortedWith(SourceComparator()).filter {
                // Filtering runs after the cap, so removing recipe or AI-sourced products can
                // leave fewer than 30; for example, 30 capped items that include 4 recipes return
                // 26.
                it.source != ProductSource.recipe &&
                    it.source != ProductSource.aiMinusImageMinusProducts &&
                    it.source != ProductSource.aiMinusImageMinusList &&
                    it.source != ProductSource.aiMinusText
            }.toMutableList()
        )
    }
}

/*
 * Matches a search text against a product catalog and turns each hit into a ShoppingListProduct
 * tagged with the SearchResultCriteria that produced it. Catalog fields and the search text both
 * go through normalizeSearchKey first. Names and the search text also go through replaceLigatures,
 * and names, synonyms and the search text through stripDiacritics, before they are compared.
 * searchFullMatch tests exact equality, keywordSearch and brandSearch leave the comparison to a
 * predicate from the caller, and levenshteinSearch picks substring or edit-distance matching from
 * maxDistance and exactOnly. In its substring path, levenshteinSearch calls brandSearch and
 * keywordSearch on one product at a time as fallbacks, and every search walks the catalog in order
 * on Dispatchers.Default.
 */
package ch.coop.android.app.shoppinglist.services.search

import ch.coop.android.app.shoppinglist.common.log.Loggable
import ch.coop.android.app.shoppinglist.common.result.ApiResult
import ch.coop.android.app.shoppinglist.common.extensions.safeResultWithContext
import ch.coop.android.app.shoppinglist.services.common.model.forCurrentLanguage
import ch.coop.android.app.shoppinglist.services.product.model.ProductModel
import ch.coop.android.app.shoppinglist.services.product.model.SearchResultCriteria
import ch.coop.android.app.shoppinglist.services.product.model.ShoppingListProduct
import ch.coop.android.app.shoppinglist.services.product.model.ShoppingListProducts
import ch.coop.android.app.shoppinglist.common.log.AppLogger
import ch.coop.android.app.shoppinglist.common.locale.LocaleManager
import ch.coop.android.app.shoppinglist.common.text.StringNormalizer
import ch.coop.android.app.shoppinglist.common.text.ignoredCharactersRegex
import ch.coop.android.app.shoppinglist.common.text.spaceSeparatorRegex
import org.apache.commons.text.similarity.LevenshteinDistance
import kotlinx.coroutines.Dispatchers
import java.util.Date
import java.util.Locale

/**
 * Holds no fields of its own, so results depend only on the arguments, the current locale read
 * through LocaleManager and the shared normalization helpers.
 */
internal class SearchServiceImpl : SearchService, Loggable {

    /**
     * First turns every spaceSeparatorRegex match into a single space, then deletes every
     * ignoredCharactersRegex match, so the ignored pattern sees text in which separators are
     * already plain spaces.
     */
    internal fun stripDiacritics(input: String): String =
        ignoredCharactersRegex.replace(spaceSeparatorRegex.replace(input, " "), "")

    // Ligatures are only replaced when the app language is French.
    private fun replaceLigatures(input: String): String =
        when (LocaleManager.currentLocale().language) {
            // Only the language code is compared, so every French locale, whatever its country,
            // takes this branch.
            Locale.FRENCH.language -> {
                // Each occurrence of the two characters in the class is replaced by what
                // SearchServiceImplReplaceLigaturesClosure returns for that match, and the Regex
                // is compiled again on every call.
                Regex("[\u0153\u00e6]").replace(input, SearchServiceImplReplaceLigaturesClosure(input))
            }

            else -> input
        }


    /**
     * Normalize the search key by trimming whitespace,
     * converting to lowercase, and normalizing the result.
     *
     * @param text The raw input string (e.g., user search input or indexing key).
     * @return The normalized search key suitable for comparison.
     */
    private fun normalizeSearchKey(text: String): String {
        val trimmed = text.trim()
        // Kotlin's lowercase() uses the invariant locale, so this step does not depend on the
        // device locale before StringNormalizer runs.
        val lowercased = trimmed.lowercase()
        return StringNormalizer.normalize(lowercased)
    }

    /**
     * Turn a full catalog entry into a ShoppingListProduct for the results.
     */
    private fun createListProduct(
        product: ProductModel,
        description: String = "",
        criteria: SearchResultCriteria
    ): ShoppingListProduct =
        ShoppingListProduct(
            product.owner,
            "",
            product.categoryId,
            product.popularityIndex,
            product.productId,
            product.imageName,
            product.name,
            product.synonym,
            product.keywords,
            product.brands,
            description,
            false,
            Date(),
            Date(),
            product.clickIndex,
            null,
            criteria,
            source = product.source
        )

    /**
     * Delegates to levenshteinSearch without maxDistance or exactOnly, so the default values of
     * those parameters decide which matching branch runs.
     */
    override suspend fun search(
        userId: String,
        text: String,
        catalog: List<ProductModel>
    ): ApiResult<ShoppingListProducts> {
        return levenshteinSearch(
            userId = userId,
            searchText = text,
            catalog = catalog
        )
    }

    /**
     * Adds at most one entry per product, in catalog order. An exact name match gives NAME_MATCH,
     * and only when that fails does an exact match against one of the semicolon-separated synonyms
     * give SYNONYM_MATCH. Substrings never match here, unlike the maxDistance == 0 branch of
     * levenshteinSearch.
     */
    override suspend fun searchFullMatch(
        userId: String,
        searchText: String,
        catalog: List<ProductModel>
    ): ApiResult<ShoppingListProducts> = safeResultWithContext(Dispatchers.Default) {
        debug("Searching for: $searchText")
        val foundProducts = mutableListOf<ShoppingListProduct>()
        catalog.forEach { product ->
            var foundProduct: ShoppingListProduct? = null
            // The name gets normalizeSearchKey and replaceLigatures here and stripDiacritics at
            // comparison, the same three steps the search text gets, so equality is tested on
            // equally processed strings.
            val productName = replaceLigatures(normalizeSearchKey(product.name.forCurrentLanguage()))
            val searchKey = normalizeSearchKey(product.synonym.forCurrentLanguage())
            // Raw synonyms are kept beside the normalized keywords so a matching keyword's index
            // can pick the original spelling; the indexes line up only while normalization keeps
            // the same number of semicolons.
            val synonyms = product.synonym.forCurrentLanguage().split(";")
            // Trimming removes spaces around separators: a synonym text of a; b yields keywords a
            // and b, while the raw synonyms list keeps the leading space in its second element.
            val keywords = searchKey.split(";").map(String::trim)
            val search = stripDiacritics(replaceLigatures(normalizeSearchKey(searchText)))

            if (stripDiacritics(productName) == search) {
                foundProduct =
                    createListProduct(
                        product = product,
                        criteria = SearchResultCriteria.NAME_MATCH
                    )
            }

            if (foundProduct == null) {
                var searchFoundinKeyword: String? = null
                // Every keyword is checked, so when several match the last one wins. Only whether
                // one matched matters, since the found value is not passed to createListProduct.
                keywords.forEachIndexed { index, keyword ->
                    if (stripDiacritics(keyword) == search) {
                        val foundKeyword =
                            runCatching {
                                // An index past the end of the raw list throws; runCatching logs
                                // it and yields null, and the normalized keyword is used instead.
                                synonyms[index].capitalize()
                            }.onFailure {
                                AppLogger.error("Failed to execute block.", it)
                            }.getOrNull()
                        searchFoundinKeyword = foundKeyword ?: keyword
                    }
                }
                if (searchFoundinKeyword != null) {
                    foundProduct = createListProduct(
                        product = product,
                        criteria = SearchResultCriteria.SYNONYM_MATCH
                    )
                }
            }
            foundProduct?.let { foundProducts.add(it) }
        }
        ShoppingListProducts(foundProducts.toMutableList())
    }

    /**
     * Compares each product's semicolon-separated keywords with the search text through
     * matchCondition, called with the keyword first and the normalized search second. A product
     * matching any keyword is added once with KEYWORD_MATCH. Neither side goes through
     * replaceLigatures or stripDiacritics here.
     */
    override suspend fun keywordSearch(
        userId: String,
        searchText: String,
        catalog: List<ProductModel>,
        matchCondition: (String, String) -> Boolean
    ): ApiResult<ShoppingListProducts> = safeResultWithContext(Dispatchers.Default) {
        debug("Searching for: $searchText")
        val foundProducts = mutableListOf<ShoppingListProduct>()
        catalog.forEach { product ->
            var foundProduct: ShoppingListProduct? = null
            val searchKey = normalizeSearchKey(product.keywords.forCurrentLanguage())
            val keywordsText = product.keywords.forCurrentLanguage()
            val keywordsList = keywordsText.split(";")

            val keywords = searchKey.split(";").map(String::trim)
            // The search text is normalized inside this method, so callers such as
            // levenshteinSearch pass the raw text.
            val search = normalizeSearchKey(searchText)

            var searchFoundinKeyword: String? = null
            keywords.forEachIndexed { index, s ->
                if (matchCondition(s, search)) {
                    val foundKeyword =
                        runCatching {
                            // Titlecases the first character of the raw keyword using the device
                            // default locale; a leading space leaves the text unchanged. An
                            // out-of-range index falls back to the normalized keyword.
                            keywordsList[index].replaceFirstChar {
                                if (it.isLowerCase()) {
                                    it.titlecase(
                                        Locale.getDefault()
                                    )
                                } else {
                                    it.toString()
                                }
                            }
                        }.onFailure {
                            AppLogger.error("Failed to execute block.", it)
                        }.getOrNull()
                    searchFoundinKeyword = foundKeyword ?: s
                }
            }

            foundProduct =
                searchFoundinKeyword?.let {
                    createListProduct(
                        product = product,
                        criteria = SearchResultCriteria.KEYWORD_MATCH
                    )
                }
            foundProduct?.let { foundProducts.add(it) }
        }
        ShoppingListProducts(foundProducts.toMutableList())
    }

    /**
     * The first matching brand of a product becomes the description of its main entry, and each
     * further matching brand adds another entry for the same product with that brand as
     * description. Main entries come first in catalog order, then all extra entries, so with
     * brands A;B both matching, the result holds the entry for A and, after every other main
     * entry, the entry for B.
     */
    override suspend fun brandSearch(
        userId: String,
        searchText: String,
        catalog: List<ProductModel>,
        matchCondition: (String, String) -> Boolean
    ): ApiResult<ShoppingListProducts> = safeResultWithContext(Dispatchers.Default) {
        debug("Searching for: $searchText")
        val foundProducts = mutableListOf<ShoppingListProduct>()
        val additionalFoundProducts = mutableListOf<ShoppingListProduct>()
        catalog.forEach { product ->
            var foundProduct: ShoppingListProduct? = null
            // A product without brands is matched on an empty brand string, and split always
            // yields at least one element, so matchCondition still runs once; brandsList stays
            // null and the normalized value becomes the description.
            val searchKey = normalizeSearchKey(product.brands ?: "")
            val brandsList = product.brands?.split(";")
            val brands = searchKey.split(";").map(String::trim)
            val search = normalizeSearchKey(searchText)

            var foundBrand: String? = null
            brands.forEachIndexed { index, s ->
                if (matchCondition(s, search)) {
                    val brand =
                        brandsList?.let { list ->
                            runCatching {
                                list[index].replaceFirstChar {
                                    if (it.isLowerCase()) {
                                        it.titlecase(
                                            Locale.getDefault()
                                        )
                                    } else {
                                        it.toString()
                                    }
                                }
                            }.onFailure {
                                AppLogger.error("Failed to execute block.", it)
                            }.getOrNull()
                        }
                    // Only the first match's description is trimmed when the main entry is built;
                    // extra entries keep the brand text exactly as the raw list holds it.
                    if (foundBrand == null) {
                        foundBrand = brand ?: s
                    } else {
                        val additionalProduct = createListProduct(
                            product = product,
                            description = brand ?: s,
                            criteria = SearchResultCriteria.BRAND_MATCH
                        )
                        additionalFoundProducts.add(additionalProduct)
                    }
                }
            }

            foundProduct =
                foundBrand?.let {
                    createListProduct(
                        product = product,
                        description = it.trim(),
                        criteria = SearchResultCriteria.BRAND_MATCH
                    )
                }
            foundProduct?.let { foundProducts.add(it) }
        }
        val retList = foundProducts.toMutableList()
        retList.addAll(additionalFoundProducts)
        ShoppingListProducts(retList)
    }

    /**
     * Chooses one of three strategies. maxDistance 0 runs substring checks on the name and
     * synonyms, then brandSearch and keywordSearch for that single product. A positive maxDistance
     * without exactOnly does fuzzy matching on the name, and with exactOnly it does fuzzy matching
     * on synonyms only.
     */
    override suspend fun levenshteinSearch(
        userId: String,
        searchText: String,
        catalog: List<ProductModel>,
        maxDistance: Int,
        exactOnly: Boolean
    ): ApiResult<ShoppingListProducts> = safeResultWithContext(Dispatchers.Default) {
        debug("Searching for: $searchText")
        val foundProducts = mutableListOf<ShoppingListProduct>()
        val additionalFoundProducts = mutableListOf<ShoppingListProduct>()
        catalog.forEach { product ->

            var foundProduct: ShoppingListProduct? = null
            val productName = replaceLigatures(normalizeSearchKey(product.name.forCurrentLanguage()))
            val searchKey = normalizeSearchKey(product.synonym.forCurrentLanguage())
            val synonyms = product.synonym.forCurrentLanguage().split(";")
            val keywords = searchKey.split(";").map(String::trim)

            val search =
                stripDiacritics(replaceLigatures(normalizeSearchKey(searchText)))

            // The threshold form from Apache Commons Text returns the distance when it is at most
            // maxDistance and -1 otherwise; a negative maxDistance makes this constructor throw,
            // which fails the whole search.
            val fuzzyMatch = LevenshteinDistance(maxDistance)

            if (maxDistance == 0) {
                foundProduct = if (stripDiacritics(productName).contains(search)) {
                    createListProduct(
                        product = product,
                        criteria = SearchResultCriteria.NAME_MATCH
                    )
                } else {
                    null
                }

                if (foundProduct == null) {
                    var searchFoundinKeyword: String? = null
                    keywords.forEachIndexed { index, s ->
                        if (stripDiacritics(s).contains(search) && search.length >= 4) {
                            val foundKeyword =
                                runCatching {
                                    synonyms[index].capitalize()
                                }.onFailure {
                                    AppLogger.error("Failed to execute block.", it)
                                }.getOrNull()
                            searchFoundinKeyword = foundKeyword ?: s
                        }
                    }
                    if (searchFoundinKeyword != null) {
                        foundProduct = createListProduct(
                            product = product,
                            criteria = SearchResultCriteria.SYNONYM_MATCH
                        )
                    }
                }
                if (foundProduct == null) {
                    // brandSearch gets a one-product list and the raw searchText, which it
                    // normalizes itself, while the closure receives the fully processed search.
                    val brandResult = brandSearch(
                        userId,
                        searchText,
                        mutableListOf(product),
                        SearchServiceImplLevenshteinSearchListBrandSearchResultsClosure2x1x1(this@SearchServiceImpl, search)
                    )
                    val brandProducts = brandResult.data
                    // A failed nested search is rethrown inside this block, so the whole
                    // levenshteinSearch fails instead of skipping the product.
                    if (!brandResult.isSuccess || brandProducts == null) {
                        throw brandResult.exception
                            ?: IllegalStateException("Result is failed, but no exception is provided")
                    }
                    if (brandProducts.products.isNotEmpty()) {
                        // The first brand entry becomes the main result and the rest go to
                        // additionalFoundProducts; remove drops one element equal to it, so the
                        // main entry is not listed twice.
                        foundProduct = brandProducts.products[0]
                        //add all other products to the list
                        additionalFoundProducts.addAll(brandProducts.products)
                        //remove the first product as we already have it in foundProduct
                        additionalFoundProducts.remove(foundProduct)
                    }
                }
                if (foundProduct == null) {
                    val keywordResult = keywordSearch(
                        userId,
                        searchText,
                        mutableListOf(product),
                        SearchServiceImplLevenshteinSearchListKeywordSearchResultsClosure2x1x1(this@SearchServiceImpl, search)
                    )
                    val keywordProducts = keywordResult.data
                    if (!keywordResult.isSuccess || keywordProducts == null) {
                        throw keywordResult.exception
                            ?: IllegalStateException("Result is failed, but no exception is provided")
                    }
                    if (keywordProducts.products.isNotEmpty()) {
                        // Only the first keyword entry is taken, and keywordSearch returns at most
                        // one per product.
                        foundProduct = keywordProducts.products[0]
                    }
                }
            } else if (maxDistance > 0 && !exactOnly) {
                // Any value other than -1 means the whole processed name lies within maxDistance
                // of the search.
                val distance = fuzzyMatch.apply(stripDiacritics(productName), search)
                if (distance != -1) {
                    foundProduct = createListProduct(
                        product = product,
                        criteria = SearchResultCriteria.NAME_LEVEN
                    )
                } else {
                    // Otherwise each space-separated word of the name is tried on its own.
                    // Comparing milch with milk needs one substitution and one deletion, a
                    // distance of 2, so maxDistance 2 matches and maxDistance 1 returns -1. Only
                    // the first matching word creates the entry.
                    productName.split(" ").forEach { name ->
                        val dist = fuzzyMatch.apply(stripDiacritics(name.trim()), search)
                        if (dist != -1 && foundProduct == null) {
                            foundProduct = createListProduct(
                                product = product,
                                criteria = SearchResultCriteria.NAME_LEVEN
                            )
                        }
                    }
                }
            } else if (maxDistance > 0 && exactOnly) {
                // Only synonyms are checked here, never the name. The first synonym that matches,
                // whole or through one of its words, supplies the entry, and later synonyms cannot
                // replace it.
                keywords.forEachIndexed { _, keyword ->
                    val distance = fuzzyMatch.apply(stripDiacritics(keyword), search)
                    var synonymProduct: ShoppingListProduct? = null
                    if (distance == -1) {
                        // No match on the whole synonym, try its single words
                        keyword.split(" ").forEach { key ->
                            val dist = fuzzyMatch.apply(stripDiacritics(key.trim()), search)
                            if (dist != -1) {
                                // The elvis operator keeps the first word match instead of
                                // building a new entry for every matching word.
                                synonymProduct = synonymProduct ?: createListProduct(
                                    product = product,
                                    criteria = SearchResultCriteria.SYNONYM_LEVEN
                                )
                            }
                        }
                    } else {
                        synonymProduct = createListProduct(
                            product = product,
                            criteria = SearchResultCriteria.SYNONYM_LEVEN
                        )
                    }
                    if (foundProduct == null) {
                        foundProduct = synonymProduct
                    }
                }
            }
            foundProduct?.let { foundProducts.add(it) }
        }
        val retList = foundProducts.toMutableList()
        // The log lists only main entries; indexInName is -1 when the raw search text does not
        // occur in the name, ignoring case.
        debug("\nSearch result:")
        retList.forEach {
            val name = it.name.forCurrentLanguage()
            val indexInName = name.indexOf(searchText, 0, true)
            debug("\n$name (ci: ${it.clickIndex}, pi: ${it.popularityIndex}, idx: $indexInName)")
        }
        // Extra brand entries are appended after all main entries, so main hits keep catalog order
        // at the top of the result.
        retList.addAll(additionalFoundProducts)
        ShoppingListProducts(
            products = retList
        )
    }
}

/*
 * Enumerates seven fixed labels, one of them UNKNOWN, for classifying search results.
 */
package ch.coop.android.app.shoppinglist.services.product.model

enum class SearchResultCriteria {
    NAME_MATCH,
    NAME_LEVEN,
    SYNONYM_MATCH,
    SYNONYM_LEVEN,
    BRAND_MATCH,
    KEYWORD_MATCH,
    UNKNOWN
}

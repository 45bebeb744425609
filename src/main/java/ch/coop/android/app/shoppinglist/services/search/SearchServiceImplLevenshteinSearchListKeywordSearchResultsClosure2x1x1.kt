/*
 * Matches when inListWord has at least 4 characters and searchService.stripDiacritics(someWord)
 * contains the query, so inListWord "tee" never matches whatever someWord is.
 */
package ch.coop.android.app.shoppinglist.services.search

internal class SearchServiceImplLevenshteinSearchListKeywordSearchResultsClosure2x1x1(
    private val searchService: SearchServiceImpl,
    private val query: String
) : (String, String) -> Boolean {

    override fun invoke(someWord: String, inListWord: String): Boolean {
        return inListWord.length >= 4 && searchService.stripDiacritics(someWord).contains(query)
    }
}

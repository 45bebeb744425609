/*
 * Tests whether a search term lies within one edit of a product value at least four characters
 * long, comparing both after normalization. When the full term misses, the words of the raw term
 * are normalized and tried one by one. If normalization leaves these letters alone, "fresh mlk"
 * still matches "milk" through the word "mlk".
 */
package ch.coop.android.app.shoppinglist.usecase.search

import org.apache.commons.text.similarity.LevenshteinDistance
import ch.coop.android.app.shoppinglist.common.text.ignoredCharactersRegex
import ch.coop.android.app.shoppinglist.common.text.spaceSeparatorRegex

internal object MinLength4Match : (String, String) -> Boolean {
    override fun invoke(searchTerm: String, productMatchValue: String): Boolean {
        val fuzzyMatcher = LevenshteinDistance(1)
        // A value like "tea" is rejected here before any distance is computed.
        return if (productMatchValue.length < 4) {
            false
        } else {
            val searchTermWithoutDiacritics = searchTerm.normalize()
            val productMatchValueWithoutDiacritics = productMatchValue.normalize()
            // A null distance counts as a match through the trailing elvis.
            fuzzyMatcher.apply(
                searchTermWithoutDiacritics,
                productMatchValueWithoutDiacritics,
            )?.let { result ->
                if (result == -1) {
                    // Fall back to matching the single words of the search term.
                    searchTerm.split(" ").any { word ->
                        fuzzyMatcher.apply(
                            word.normalize(),
                            productMatchValueWithoutDiacritics,
                        ) != -1
                    }
                } else {
                    true
                }
            } ?: true
        }
    }

    private fun String.normalize(): String =
        ignoredCharactersRegex.replace(spaceSeparatorRegex.replace(this, " "), "")
}

/*
 * Checks that StringNormalizer.normalize drops diacritics and keeps the letters, case and spaces.
 * It also pins how the bounded commons-text LevenshteinDistance answers: it returns the distance
 * when that is within the threshold, and -1 beyond it.
 */
package ch.coop.android.app.shoppinglist.common.text

import org.apache.commons.text.similarity.LevenshteinDistance
import org.junit.Assert.assertEquals
import org.junit.Test

class StringNormalizerTest {

    @Test
    fun accentsAreDropped() {
        assertEquals("Creme brulee Ruebli", StringNormalizer.normalize("Crème brûlée Rüebli"))
        assertEquals("de", StringNormalizer.normalize("de"))
    }

    @Test
    fun theFuzzyMatcherAllowsItsDistanceAndAnswersMinusOneBeyond() {
        val oneTypo = LevenshteinDistance(1)
        assertEquals(1, oneTypo.apply("milck", "milch"))
        assertEquals(0, oneTypo.apply("milch", "milch"))
        // More than one edit is needed, so with a threshold of 1 the answer is -1.
        assertEquals(-1, oneTypo.apply("mlihc", "milch"))
        assertEquals(-1, LevenshteinDistance(0).apply("brot", "brod"))
    }
}

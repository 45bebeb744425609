/*
 * Checks that TextModel picks, swaps and builds its de, en, fr and it texts according to the JVM
 * default Locale. Tests that change the default rely on restoreLocale, which puts back the value
 * captured when the test instance was created, so no later test sees a changed locale.
 */
package ch.coop.android.app.shoppinglist.services.common.model

import java.util.Locale
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class TextModelTest {

    private val text = TextModel(de = "Milch", en = "Milk", fr = "Lait", it = "Latte")
    private val defaultLocale = Locale.getDefault()

    @After
    fun restoreLocale() = Locale.setDefault(defaultLocale)

    @Test
    fun picksTheTextOfTheCurrentLanguageAndFallsBackToGerman() {
        // Spanish has no text of its own, so the fifth lookup must fall back to the German one.
        val shown = listOf(Locale.FRENCH, Locale.ITALIAN, Locale.ENGLISH, Locale.GERMAN, Locale("es")).map {
            Locale.setDefault(it)
            text.forCurrentLanguage()
        }
        assertEquals(listOf("Lait", "Latte", "Milk", "Milch", "Milch"), shown)
    }

    @Test
    fun synonymReplacesOnlyTheCurrentLanguage() {
        Locale.setDefault(Locale.FRENCH)
        assertEquals(text.copy(fr = "Lait entier"), text.toLocaleSpecificSynonym("Lait entier"))
    }

    @Test
    fun mapBecomesTextModelWithEmptyTextsForWhatIsMissing() {
        assertEquals(TextModel("Brot", "", "Pain", ""), mapOf("de" to "Brot", "fr" to "Pain").toTextModel())
        assertEquals(emptyModel, (null as Map<String, String>?).toTextModel())
    }
}

/*
 * Extension helpers that pick, replace or build a TextModel's localized strings from
 * LocaleManager's current locale, logging failures and returning fallbacks.
 */
@file:JvmName("TextModelKt")

package ch.coop.android.app.shoppinglist.services.common.model

import java.util.Locale
import ch.coop.android.app.shoppinglist.common.log.AppLogger
import ch.coop.android.app.shoppinglist.common.locale.LocaleManager

val emptyModel = TextModel("", "", "", "")

/**
 * Matches the locale's language code, and any other language, such as Spanish, gets the German
 * text. Any thrown error yields LocaleManager.fallbackText() instead.
 */
fun TextModel.forCurrentLanguage(): String = try {
    val language = LocaleManager.currentLocale().language
    when {
        language == Locale.ENGLISH.language -> this.en
        language == Locale.FRENCH.language -> this.fr
        language == Locale.GERMAN.language -> this.de
        language == Locale.ITALIAN.language -> this.it
        else -> this.de
    }
} catch (e: Throwable) {
    AppLogger.error("Failed to execute block.", e)
    LocaleManager.fallbackText()
}

/**
 * Only the slot for the current language is replaced, so with a locale outside the four the copy
 * equals the original.
 */
fun TextModel.toLocaleSpecificSynonym(synonym: String): TextModel {
    val locale = LocaleManager.currentLocale()
    return this.copy(
        de = if (locale.language == "de") synonym else this.de,
        en = if (locale.language == "en") synonym else this.en,
        fr = if (locale.language == "fr") synonym else this.fr,
        it = if (locale.language == "it") synonym else this.it
    )
}

/**
 * Missing keys become empty strings, and a null map yields the shared emptyModel.
 */
fun Map<String, String>?.toTextModel(): TextModel = try {
    if (this != null) {
        TextModel(
                de = this["de"] ?: "",
                en = this["en"] ?: "",
                fr = this["fr"] ?: "",
                it = this["it"] ?: "")
    } else {
        emptyModel
    }
} catch (e: Throwable) {
    AppLogger.error("Failed to execute block.", e)
    emptyModel
}

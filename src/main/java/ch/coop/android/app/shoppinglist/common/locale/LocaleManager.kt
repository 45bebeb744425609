package ch.coop.android.app.shoppinglist.common.locale

import java.util.Locale

/**
 * The language texts are shown in: the app's current locale, and the text shown when none can be picked.
 */
object LocaleManager {

    fun currentLocale(): Locale = Locale.getDefault()

    fun fallbackText(): String = ""
}

package ch.coop.android.app.shoppinglist.common.locale

import androidx.appcompat.app.AppCompatDelegate
import androidx.core.os.LocaleListCompat

/** The app's own language (before Android 13, where the system settings don't offer one per app). */
object AppLocaleManager {

    /** Shows the app in the language [tag] (de, fr, it, en); AppCompat keeps it and recreates the screens. */
    fun setLocale(tag: String) {
        AppCompatDelegate.setApplicationLocales(LocaleListCompat.forLanguageTags(tag))
    }
}

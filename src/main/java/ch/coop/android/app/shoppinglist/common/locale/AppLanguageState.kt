package ch.coop.android.app.shoppinglist.common.locale

/** The language the app shows its texts in, as the tracked page views report it (e.g. "de"). */
object AppLanguageState {

    fun getCurrentLanguage(): String = LocaleManager.currentLocale().language
}

package ch.coop.android.app.shoppinglist.common.config

/** Features the app shows only when switched on here. */
object AppFeatures {

    enum class Feature(private val enabled: Boolean) {
        /** The settings' row to the app-badge screen (AppIconFragment). */
        APP_ICON(true);

        fun isEnabled(): Boolean = enabled
    }
}

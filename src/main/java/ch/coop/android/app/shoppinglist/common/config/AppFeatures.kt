package ch.coop.android.app.shoppinglist.common.config

/** Features the app shows only when switched on here. */
object AppFeatures {

    enum class Feature(private val enabled: Boolean) {
        /** The settings' row to the app-badge screen (AppIconFragment), which is not in the build yet. */
        APP_ICON(false);

        fun isEnabled(): Boolean = enabled
    }
}

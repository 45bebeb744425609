package ch.coop.android.app.shoppinglist.common.preferences

import android.content.SharedPreferences

/** The preferences ("registrationTokenPreferences") the push registration token is kept in, handed over by MainActivity at its start. */
object RegistrationTokenStore {
    var preferences: SharedPreferences? = null
        private set

    fun setPreferences(preferences: SharedPreferences) {
        this.preferences = preferences
    }
}

/*
 * Writes a caller-chosen string value under a string key built from the given name.
 */
package ch.coop.android.app.shoppinglist.services.data

import androidx.datastore.preferences.core.MutablePreferences
import androidx.datastore.preferences.core.stringPreferencesKey

/**
 * Stores [value] under a string preference named [key].
 */
internal class PreferencesManagerImplSaveKeyValuePairClosure2(
    private val key: String,
    private val value: String
) : suspend (MutablePreferences) -> Unit {
    override suspend fun invoke(preferences: MutablePreferences) {
        // Any existing string stored under this name is replaced by the new value.
        preferences[stringPreferencesKey(key)] = value
    }
}

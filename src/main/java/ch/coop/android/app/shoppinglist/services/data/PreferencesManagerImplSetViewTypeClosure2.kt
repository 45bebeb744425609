/*
 * Writes the given view type to its preference, replacing any earlier value.
 */
package ch.coop.android.app.shoppinglist.services.data

import androidx.datastore.preferences.core.MutablePreferences

/**
 * Stores the given view type.
 */
internal class PreferencesManagerImplSetViewTypeClosure2(
    private val viewType: Int
) : suspend (MutablePreferences) -> Unit {
    override suspend fun invoke(preferences: MutablePreferences) {
        // The value is stored without checks, so any integer is accepted.
        preferences[PreferencesManagerImpl.PreferenceKeys.viewTypeKey] = viewType
    }
}

/*
 * Marks tracking as acknowledged by writing true to the tracking key of the given preferences.
 */
package ch.coop.android.app.shoppinglist.services.data

import androidx.datastore.preferences.core.MutablePreferences

/**
 * Stores that tracking has been acknowledged.
 */
internal class PreferencesManagerImplMarkTrackingAsAcknowledgedClosure2 : suspend (MutablePreferences) -> Unit {
    override suspend fun invoke(preferences: MutablePreferences) {
        // Repeat calls are harmless, and any earlier false is overwritten.
        preferences[PreferencesManagerImpl.PreferenceKeys.trackingKey] = true
    }
}

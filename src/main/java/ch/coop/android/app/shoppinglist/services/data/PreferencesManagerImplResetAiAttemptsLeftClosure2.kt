/*
 * Clears the stored AI request limit from the given preferences, leaving its key absent.
 */
package ch.coop.android.app.shoppinglist.services.data

import androidx.datastore.preferences.core.MutablePreferences

/**
 * Removes the stored AI request limit.
 */
internal class PreferencesManagerImplResetAiAttemptsLeftClosure2 : suspend (MutablePreferences) -> Unit {
    override suspend fun invoke(preferences: MutablePreferences) {
        // The key is removed rather than set to zero, so afterwards it is unset.
        preferences.remove(PreferencesManagerImpl.PreferenceKeys.aiRequestLimitKey)
    }
}

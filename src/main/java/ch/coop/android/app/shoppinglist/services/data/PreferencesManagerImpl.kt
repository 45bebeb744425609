/*
 * Stores and reads app settings from three Preferences DataStore files plus an injected
 * SharedPreferences instance. DataStore-backed getters return flows that emit again whenever their
 * file changes. The SharedPreferences getters instead emit one value read when the flow is
 * collected. The AI attempts record travels as a JSON string, encoded by Gson in setAiAttemptsLeft
 * and decoded in getAiAttemptsLeft. increaseAiReminderCounter builds on getAiReminderCounter, and
 * resetAiReminder sets that counter back to zero.
 */
package ch.coop.android.app.shoppinglist.services.data

import android.content.Context
import android.content.SharedPreferences
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.intPreferencesKey
import androidx.datastore.preferences.core.stringPreferencesKey
import androidx.datastore.preferences.preferencesDataStore
import ch.coop.android.app.shoppinglist.ui.scan_products.model.ScannedAiAttemptsLeft
import com.google.gson.Gson
import ch.coop.android.app.shoppinglist.services.data.PreferencesManager
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.map

class PreferencesManagerImpl(
    private val context: Context,
    private val sharedPreferences: SharedPreferences,
    private val gson: Gson
) : PreferencesManager {

    /**
     * Each file holds different data: "settings" has the view type and tracking flag,
     * "inAppNotificationData" has caller-named string pairs, and "aiConfigurationsData" has only
     * the JSON attempts entry.
     */
    val Context.dataStore: DataStore<Preferences> by preferencesDataStore(name = "settings")
    val Context.inAppNotificationData: DataStore<Preferences> by preferencesDataStore(name = "inAppNotificationData")
    val Context.aiConfigurationsData: DataStore<Preferences> by preferencesDataStore(name = "aiConfigurationsData")

    internal object PreferenceKeys {
        val viewTypeKey = intPreferencesKey("show_view_type")
        val trackingKey = booleanPreferencesKey("show_tracking")
        val aiRequestLimitKey = stringPreferencesKey("ai_request_limit")
    }

    /**
     * The key is rebuilt from the caller's string, so any value saved by saveKeyValuePair under
     * the same string is found here; first() returns one snapshot, null when the key is absent.
     */
    override suspend fun getValueForKey(key: String): String? {
        val prefKey = stringPreferencesKey(key)
        val preferences = context.inAppNotificationData.data
            .map { preferences -> preferences[prefKey] }.first()
        return preferences
    }

    /**
     * The stored JSON string is decoded again on every emission, so collectors see each later
     * setAiAttemptsLeft or resetAiAttemptsLeft.
     */
    override suspend fun getAiAttemptsLeft(): Flow<ScannedAiAttemptsLeft> {
        return context.aiConfigurationsData.data.map { preferences ->
            gson.fromJson(preferences[PreferenceKeys.aiRequestLimitKey], ScannedAiAttemptsLeft::class.java)
        }
    }

    override suspend fun markTrackingAsAcknowledged() {
        context.dataStore.edit { preferences ->
            preferences[PreferenceKeys.trackingKey] = true
        }
    }

    override suspend fun setViewType(viewType: Int) {
        context.dataStore.edit { preferences ->
            preferences[PreferenceKeys.viewTypeKey] = viewType
        }
    }

    /**
     * A cold flow that reads once per collection; later writes reach a collector only if it
     * collects again.
     */
    override suspend fun getAiReminderResetVersion() = flow {
        emit(sharedPreferences.getString("ai_reminder_reset_version", null))
    }

    override suspend fun hasAcknowledgedTracking(): Flow<Boolean> {
        return context.dataStore.data.map { preferences ->
            preferences[PreferenceKeys.trackingKey] ?: false
        }
    }

    override suspend fun resetAiAttemptsLeft() {
        // Clearing the whole file removes the attempts entry, the only key this class writes
        // there.
        context.aiConfigurationsData.edit { preferences ->
            preferences.clear()
        }
    }

    override suspend fun getViewType(): Flow<Int> {
        // Falls back to 0 when setViewType has never run.
        return context.dataStore.data.map { preferences ->
            preferences[PreferenceKeys.viewTypeKey] ?: 0
        }
    }

    override suspend fun getAiReminderCounter(): Flow<Int> = flow {
        emit(sharedPreferences.getInt("ai_reminder_counter", 0))
    }

    override suspend fun saveKeyValuePair(key: String, value: String) {
        val prefKey = stringPreferencesKey(key)
        context.inAppNotificationData.edit { settings ->
            settings[prefKey] = value
        }
    }

    override suspend fun resetAiReminder() {
        // One editor writes both values together; apply() persists them asynchronously.
        sharedPreferences.edit().putInt("ai_reminder_counter", 0)
            .putString("ai_reminder_reset_version", "2.6.0").apply()
    }

    override suspend fun markTutorialSeen() {
        // The tutorial flag is stored under "example_counter", the same key hasSeenTutorial reads
        // with default false.
        sharedPreferences.edit().putBoolean("example_counter", true).apply()
    }

    override suspend fun increaseAiReminderCounter() {
        // Reads the current value first, so a stored 2 becomes 3; with no stored value the read
        // gives 0 and this writes 1.
        sharedPreferences.edit().putInt("ai_reminder_counter", getAiReminderCounter().first() + 1)
            .apply()
    }

    override suspend fun setAiAttemptsLeft(attemptsLeft: ScannedAiAttemptsLeft) {
        // Encoded with the same Gson instance that getAiAttemptsLeft uses to decode.
        context.aiConfigurationsData.edit { preferences ->
            preferences[PreferenceKeys.aiRequestLimitKey] = gson.toJson(attemptsLeft)
        }
    }

    override fun hasSeenTutorial(): Flow<Boolean> = flow {
        emit(sharedPreferences.getBoolean("example_counter", false))
    }
}

/*
 * Declares persistence of small app settings. Most values are read as a Flow and written by a
 * suspending call, while the generic key-value pair reads back one string or null.
 */
package ch.coop.android.app.shoppinglist.services.data

import ch.coop.android.app.shoppinglist.ui.scan_products.model.ScannedAiAttemptsLeft
import kotlinx.coroutines.flow.Flow

/**
 * The app's small settings: product view type, tracking consent, in-app notification values,
 * AI usage limit and reminder, tutorial state.
 */
interface PreferencesManager {
    suspend fun getValueForKey(key: String): String?

    suspend fun saveKeyValuePair(key: String, value: String)

    suspend fun getViewType(): Flow<Int>

    suspend fun setViewType(viewType: Int)

    suspend fun hasAcknowledgedTracking(): Flow<Boolean>

    suspend fun markTrackingAsAcknowledged()

    suspend fun getAiAttemptsLeft(): Flow<ScannedAiAttemptsLeft>

    suspend fun setAiAttemptsLeft(attemptsLeft: ScannedAiAttemptsLeft)

    suspend fun resetAiAttemptsLeft()

    suspend fun getAiReminderResetVersion(): Flow<String?>

    /**
     * This counter is read alongside getAiReminderResetVersion, and increaseAiReminderCounter
     * raises it.
     */
    suspend fun getAiReminderCounter(): Flow<Int>

    suspend fun increaseAiReminderCounter()

    suspend fun resetAiReminder()

    /**
     * Unlike the other readers, this one is not suspending, so the Flow can be obtained from
     * non-suspending code.
     */
    fun hasSeenTutorial(): Flow<Boolean>

    suspend fun markTutorialSeen()
}

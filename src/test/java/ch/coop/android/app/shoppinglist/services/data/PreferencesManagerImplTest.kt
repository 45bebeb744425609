/*
 * Round-trips values through PreferencesManagerImpl, built over the "tutorial_prefs"
 * SharedPreferences with a Gson instance, and through the shopping_list_prefs DataStore on the
 * Context. Flow getters are read once with first() inside runBlocking, so each assertion sees the
 * value left by the suspend writes before it.
 */
package ch.coop.android.app.shoppinglist.services.data

import android.content.Context
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.stringPreferencesKey
import org.robolectric.RuntimeEnvironment
import ch.coop.android.app.shoppinglist.ui.scan_products.model.ScannedAiAttemptsLeft
import com.google.gson.Gson
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class PreferencesManagerImplTest {

    private val context = RuntimeEnvironment.getApplication()

    // As built in appCommonModule (common/di/Modules.kt)
    private val preferences: PreferencesManager = PreferencesManagerImpl(
        context, context.getSharedPreferences("tutorial_prefs", Context.MODE_PRIVATE), Gson()
    )

    @Test
    fun settingsAndNotificationValuesRoundTrip() = runBlocking {
        // Defaults before any write: view type 0 and tracking not acknowledged.
        assertEquals(0, preferences.getViewType().first())
        assertEquals(false, preferences.hasAcknowledgedTracking().first())
        preferences.setViewType(2)
        preferences.markTrackingAsAcknowledged()
        preferences.saveKeyValuePair("modified-a-by", "u1")

        assertEquals(2, preferences.getViewType().first())
        assertEquals(true, preferences.hasAcknowledgedTracking().first())
        assertEquals("u1", preferences.getValueForKey("modified-a-by"))
        // A key that was never saved reads as null, not as an empty string.
        assertNull(preferences.getValueForKey("modified-b-by"))
    }

    @Test
    fun aiLimitReminderAndTutorialRoundTrip() = runBlocking {
        // ScannedAiAttemptsLeft is compared by value, so both fields, false and 42, must come back
        // intact; after the reset the getter emits null rather than a default object.
        preferences.setAiAttemptsLeft(ScannedAiAttemptsLeft(false, 42))
        assertEquals(ScannedAiAttemptsLeft(false, 42), preferences.getAiAttemptsLeft().first())
        preferences.resetAiAttemptsLeft()
        assertNull(preferences.getAiAttemptsLeft().first())

        preferences.increaseAiReminderCounter()
        preferences.increaseAiReminderCounter()
        // Two increments give 2; the reset sets the counter back to 0 and also records the reset
        // version string checked below.
        assertEquals(2, preferences.getAiReminderCounter().first())
        preferences.resetAiReminder()
        assertEquals(0, preferences.getAiReminderCounter().first())
        assertEquals("2.6.0", preferences.getAiReminderResetVersion().first())

        assertEquals(false, preferences.hasSeenTutorial().first())
        preferences.markTutorialSeen()
        assertEquals(true, preferences.hasSeenTutorial().first())
    }

    @Test
    fun selectedListStoreRoundTrips() = runBlocking {
        // Written straight into the DataStore under "selectedId", with no service involved, to
        // check that the store itself keeps and emits the value.
        val key = stringPreferencesKey("selectedId")
        context.shopping_list_prefs.edit { it[key] = "list-1" }
        assertEquals("list-1", context.shopping_list_prefs.data.first()[key])
    }
}

/*
 * Checks how ShoppingListUpdatesServiceImpl, backed by PreferencesManagerImpl over
 * "tutorial_prefs", decides whether a list change is new. The third argument is who changed the
 * list and the fourth is the user viewing it.
 */
package ch.coop.android.app.shoppinglist.services.notifications

import android.content.Context
import ch.coop.android.app.shoppinglist.services.data.PreferencesManagerImpl
import ch.coop.android.app.shoppinglist.services.updates.ShoppingListUpdatesService
import com.google.gson.Gson
import java.util.Date
import java.util.UUID
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class ShoppingListUpdatesServiceImplTest {

    private val context = RuntimeEnvironment.getApplication()

    // As its Koin definition builds it: ShoppingListUpdatesServiceImpl(PreferencesManager)
    private val service: ShoppingListUpdatesService = ShoppingListUpdatesServiceImpl(
        PreferencesManagerImpl(context, context.getSharedPreferences("tutorial_prefs", Context.MODE_PRIVATE), Gson())
    )

    @Test
    fun anotherUsersChangeIsAnUpdateUntilSeen() = runBlocking {
        // A random list id keeps seen-update state saved by other runs from matching.
        val listId = UUID.randomUUID().toString()
        val changed = Date(1_700_000_000_123)

        // A change made by the viewing user is not reported as an update.
        assertFalse(service.isThereAnUpdate(listId, changed, "me", "me"))
        assertTrue(service.isThereAnUpdate(listId, changed, "other", "me"))

        service.saveSeenUpdate(listId, changed, "other")
        assertFalse(service.isThereAnUpdate(listId, changed, "other", "me"))
        // One millisecond later, at a time ending in 124 ms, the change counts as new again, so
        // dates that differ by a single millisecond are told apart.
        assertTrue(service.isThereAnUpdate(listId, Date(changed.time + 1), "other", "me"))
    }
}

/*
 * Drives BadgeCountNotificationServiceImpl against Robolectric's WorkManager and
 * NotificationManager. schedule and clear act on the unique work named WORK_NAME, which badgeWork
 * queries synchronously through get(). setBadgeCount consults the user's
 * data.settings.badge.enabled flag in Firestore before it posts or removes the notification with
 * NOTIFICATION_ID.
 */
package ch.coop.android.app.shoppinglist.services.notifications

import android.app.NotificationManager
import androidx.work.WorkInfo
import androidx.work.WorkManager
import com.google.firebase.firestore.ktx.firestore
import com.google.firebase.ktx.Firebase
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class BadgeCountNotificationServiceImplTest {

    private val context = RuntimeEnvironment.getApplication()
    private val service = BadgeCountNotificationServiceImpl(context)

    private fun badgeWork() =
        WorkManager.getInstance(context).getWorkInfosForUniqueWork(BadgeCountNotificationServiceImpl.WORK_NAME).get()

    @Test
    fun scheduleEnqueuesTheBadgeUpdateAndClearCancelsIt() {
        // WorkManager is set up on first use, with App's configuration (Configuration.Provider)
        service.schedule(15)

        // single() also asserts that exactly one work item exists under the unique name.
        val work = badgeWork().single()
        assertEquals(WorkInfo.State.ENQUEUED, work.state)
        // WorkManager tags each request with its worker's fully qualified class name, so this tag
        // identifies ScheduledBadgeCountUpdate as the worker.
        assertTrue(work.tags.contains(ScheduledBadgeCountUpdate::class.java.name))

        service.clear()
        // A cancelled unique work record is still returned, now in state CANCELLED.
        assertEquals(WorkInfo.State.CANCELLED, badgeWork().single().state)
    }

    @Test
    fun badgeCountShowsOnlyWhileTheUserHasTheBadgeEnabled() = runBlocking {
        val notifications = shadowOf(context.getSystemService(NotificationManager::class.java))
        val user = Firebase.firestore.collection("v2_users").document("badge-user")
        user.set(mapOf("data" to mapOf("settings" to mapOf("badge" to mapOf("enabled" to true)))))

        service.setBadgeCount("badge-user", 3)
        assertEquals(3, notifications.getNotification(BadgeCountNotificationServiceImpl.NOTIFICATION_ID).number)

        user.update(mapOf("data.settings.badge.enabled" to false))
        service.setBadgeCount("badge-user", 4)
        // With the flag false the service posts nothing, and the earlier notification with count 3
        // is gone as well, leaving zero notifications.
        assertEquals(0, notifications.allNotifications.size)
    }
}

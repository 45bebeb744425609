/*
 * Exercises PushNotificationsService inside Robolectric through onNewToken, a message with a
 * shoppingListId and a message with a badge count. Before each test the Koin graph started by the
 * application is replaced by one holding only a BadgeCountNotificationService, so the service
 * resolves that dependency from this graph; stop tears it down afterwards. Results are checked in
 * SharedPreferences, Firestore, the shadow NotificationManager and WorkManager.
 */
package ch.coop.android.app.shoppinglist.services.notifications

import android.app.NotificationManager
import android.content.Context
import android.provider.Settings
import ch.coop.android.app.shoppinglist.until
import com.google.firebase.auth.ktx.auth
import com.google.firebase.firestore.ktx.firestore
import com.google.firebase.ktx.Firebase
import com.google.firebase.messaging.RemoteMessage
import androidx.work.WorkInfo
import androidx.work.WorkManager
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.tasks.await
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.dsl.module
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class PushNotificationsServiceTest {

    private val context = RuntimeEnvironment.getApplication()

    @Before
    fun start() {
        stopKoin() // the one App started
        // The Context is registered because the BadgeCountNotificationServiceImpl definition
        // obtains it with get().
        startKoin { androidContext(context); modules(module { single<BadgeCountNotificationService> { BadgeCountNotificationServiceImpl(get()) } }) }
    }

    @After
    fun stop() = stopKoin()

    @Test
    fun newTokenIsStoredForTheUserDataServiceAndOnThisDevicesActivity() {
        // Sets the device id that the service reports, so the activity document can be checked for
        // "device-1".
        Settings.Secure.putString(context.contentResolver, Settings.Secure.ANDROID_ID, "device-1")
        val uid = runBlocking { Firebase.auth.signInAnonymously().await() }.user!!.uid

        // setupService creates the service before onNewToken is called on it directly, with no
        // real messaging delivery.
        Robolectric.setupService(PushNotificationsService::class.java).onNewToken("token-1")

        val prefs = context.getSharedPreferences("registrationTokenPreferences", Context.MODE_PRIVATE)
        assertEquals("token-1", prefs.getString("registrationTokens", null))
        val activities = Firebase.firestore.collection("v2_users").document(uid).collection("v2_userActivities")
        var data: Map<*, *>? = null
        // Polled through until with a 200-try limit instead of being asserted once, since the
        // activity document may not exist yet when onNewToken returns; only the first document of
        // the subcollection is inspected.
        until("this device's activity", tries = 200) {
            data = runBlocking { activities.get().await() }.documents.firstOrNull()?.get("data") as Map<*, *>?
            data != null
        }
        assertEquals("token-1", data!!["registrationToken"])
        assertEquals("device-1", data!!["deviceId"])
    }

    @Test
    fun messageWithAListPostsANotificationThatOpensIt() {
        val message = RemoteMessage.Builder("app@fcm").addData("shoppingListId", "list-1").build()

        Robolectric.setupService(PushNotificationsService::class.java).onMessageReceived(message)

        val notification = shadowOf(context.getSystemService(NotificationManager::class.java)).allNotifications.single()
        // savedIntent is the Intent inside the notification's PendingIntent, so tapping the
        // notification opens MainActivity with the list id as an extra.
        val intent = shadowOf(notification.contentIntent).savedIntent
        assertEquals("list-1", intent.getStringExtra("shoppingListId"))
        assertEquals("ch.coop.android.app.shoppinglist.ui.MainActivity", intent.component!!.className)
    }

    @Test
    fun aBadgeMessageSetsTheCountAndSchedulesTheNextUpdate() {
        val uid = runBlocking { Firebase.auth.signInAnonymously().await() }.user!!.uid
        // The badge flag is stored, and the write awaited, before the message arrives, because the
        // count is posted only while the flag is true.
        runBlocking {
            Firebase.firestore.collection("v2_users").document(uid)
                .set(mapOf("data" to mapOf("settings" to mapOf("badge" to mapOf("enabled" to true))))).await()
        }

        BadgeCountNotificationServiceImpl(context).clear() // no update left scheduled by other tests
        Robolectric.setupService(PushNotificationsService::class.java)
            .onMessageReceived(RemoteMessage.Builder("app@fcm").addData("badge", "3").build())

        val notifications = shadowOf(context.getSystemService(NotificationManager::class.java))
        val work = { WorkManager.getInstance(context).getWorkInfosForUniqueWork(BadgeCountNotificationServiceImpl.WORK_NAME).get() }
        // scheduled after the count is set
        until("the next update scheduled", tries = 200) { work().any { it.state == WorkInfo.State.ENQUEUED } }
        assertEquals(3, notifications.allNotifications.single().number)
        // Checked again after the wait; the final clear cancels the work so that later tests find
        // nothing enqueued.
        assertTrue(work().any { it.state == WorkInfo.State.ENQUEUED })
        BadgeCountNotificationServiceImpl(context).clear()
    }
}

/*
 * Receives Firebase Cloud Messaging events. While notifications are enabled, a message with a
 * "badge" data entry goes to badge handling in debug builds only, and every other message becomes
 * a notification that opens MainActivity with the shoppingListId extra. When a new registration
 * token arrives, it is saved in shared preferences. For a signed-in user, the token is also
 * written to the user's v2_userActivities Firestore collection: the entry for this device's
 * ANDROID_ID is updated, or a new entry is created and the collection is trimmed. Token work runs
 * on a scope tied to a SupervisorJob that onDestroy cancels, while badge work uses GlobalScope and
 * the injected BadgeCountNotificationService.
 */
package ch.coop.android.app.shoppinglist.services.notifications

import ch.coop.android.app.shoppinglist.common.log.Loggable
import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import android.provider.Settings
import androidx.core.app.NotificationManagerCompat
import ch.coop.android.app.shoppinglist.R
import ch.coop.android.app.shoppinglist.common.model.generated.models.UserActivity
import ch.coop.android.app.shoppinglist.common.model.generated.models.UserActivityData
import com.google.firebase.auth.ktx.auth
import com.google.firebase.firestore.ktx.firestore
import com.google.firebase.ktx.Firebase
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import ch.coop.android.app.shoppinglist.services.common.UserAlertIds
import ch.coop.android.app.shoppinglist.BuildConfig
import ch.coop.android.app.shoppinglist.common.log.AppLogger
import org.koin.android.ext.android.inject
import ch.coop.android.app.shoppinglist.common.text.StringNormalizer
import java.util.Date
import java.util.Locale
import java.util.UUID

class PushNotificationsService : FirebaseMessagingService(), Loggable {
    /**
     * Koin resolves the service lazily, so it is first created when the getter below reads it.
     */
    private val serviceLazy: Lazy<BadgeCountNotificationService> = inject()
    private val service: BadgeCountNotificationService get() = serviceLazy.value

    /**
     * With a SupervisorJob, one failing coroutine in scope does not cancel the others, and
     * cancelling this job in onDestroy stops all of them.
     */
    private var job = SupervisorJob()
    private val scope = CoroutineScope(Dispatchers.IO + job)

    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        super.onMessageReceived(remoteMessage)

        debug("Notification received: $remoteMessage")

        // If the user has disabled notifications, the whole message is ignored, badge updates
        // included.
        if (NotificationManagerCompat.from(applicationContext).areNotificationsEnabled()) {
            // If this is a badge notification, set the new badge
            if (remoteMessage.data["badge"] != null) {
                // In release builds a badge message is dropped, so no badge is set and no
                // notification is shown.
                if (BuildConfig.DEBUG) {
                    setUpAppBadge(remoteMessage)
                }
            } else {
                showNotification(remoteMessage)
            }
        }
    }

    private fun setUpAppBadge(remoteMessage: RemoteMessage): Job? {
        if (BuildConfig.DEBUG) {
            val userId = Firebase.auth.currentUser?.uid
            if (userId != null) {
                // This is null when the key is absent, and then no coroutine is launched and null
                // is returned.
                val badgeCount = remoteMessage.data["badge"]?.toInt()
                return badgeCount?.let {
                    // This is launched in GlobalScope rather than scope, so cancelling job in
                    // onDestroy does not stop it.
                    GlobalScope.launch {
                        service.setBadgeCount(userId, badgeCount)

                        // Re-schedule the update in the future.
                        service.schedule(15)
                    }
                }
            }
        }

        return null
    }

    /**
     * Show a notification with `title` and `message` (optional)
     */
    private fun showNotification(remoteMessage: RemoteMessage) {
        val title = remoteMessage.notification?.title
        val message = remoteMessage.notification?.body
        val shoppingListId = remoteMessage.data["shoppingListId"]

        // The channel id and notification id are fixed, so each new notification replaces the one
        // still shown rather than stacking with it.
        val notificationChannelId = "NOTIFICATION_CHANNEL_ID"
        val notificationChannelName = "ShoppingNotification"
        val notificationId = 1
        // The activity is named by a string, so renaming MainActivity is not caught at compile
        // time. The extra is null when the message has no shoppingListId.
        val intent = Intent().setClassName(this, "ch.coop.android.app.shoppinglist.ui.MainActivity").apply {
            putExtra("shoppingListId", shoppingListId)
        }

        // Android 8 and later require a channel. Creating it on every message is allowed because
        // the system keeps one channel per id.
        val builder = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val importance = NotificationManager.IMPORTANCE_HIGH
            val channel = NotificationChannel(notificationChannelId, notificationChannelName,
                importance)

            Notification.Builder(
                this,
                notificationChannelId,
            )
                .also {
                    val notificationManager =
                        getSystemService(NotificationManager::class.java)!!
                    notificationManager.createNotificationChannel(channel)
                }
        } else {
            // Before Android 8 there are no channels, so the deprecated constructor without a
            // channel id is used.
            @Suppress("DEPRECATION")
            Notification.Builder(
                this
            )
        }

        // Request code 0 with FLAG_UPDATE_CURRENT makes every notification share one PendingIntent
        // whose extras are replaced by the latest shoppingListId. FLAG_IMMUTABLE is required on
        // Android 12 and later.
        val notificationPendingIntent: PendingIntent? =
            PendingIntent.getActivity(
                applicationContext,
                0,
                intent,
                PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE,
            )

        val notification = builder
            .setContentTitle(title)
            .setContentText(message)
            .setContentIntent(notificationPendingIntent)
            .setAutoCancel(true)
            .setSmallIcon(R.mipmap.ic_launcher)
            .build()

        NotificationManagerCompat.from(this@PushNotificationsService)
            .notify(notificationId, notification)
    }

    override fun onNewToken(token: String) {
        super.onNewToken(token)

        // The token is saved locally before any Firestore work, so it is kept even when no user is
        // signed in. Each new token overwrites the previous value under this key.
        val sharedPref = getApplicationContext()
            .getSharedPreferences("registrationTokenPreferences", Context.MODE_PRIVATE)
        sharedPref.edit().putString("registrationTokens", token).apply()

        // This keeps a reference to the service for the listener below, where this would refer to
        // the coroutine scope.
        val myService = this

        this.scope.launch {
            val userId = Firebase.auth.currentUser?.uid
            // With no signed-in user, the token stays only in shared preferences.
            if (userId != null) {
                try {
                    Firebase.firestore.collection("v2_users").document(
                        userId
                    ).collection("v2_userActivities").get()
                        .addOnCompleteListener { getUserDevicesResult ->

                            if (getUserDevicesResult.isSuccessful) {
                                val querySnapshot =
                                    getUserDevicesResult.result

                                // A null list is treated like a list with no match for this
                                // device.
                                val userAlert =
                                    UserAlertIds.toActivityList(querySnapshot)
                                val curDeviceId = Settings.Secure.getString(
                                    myService.applicationContext.contentResolver,
                                    Settings.Secure.ANDROID_ID
                                )

                                val indexOfFirstUserActivity: Int? = userAlert?.indexOfFirst { it ->
                                    it.deviceId == curDeviceId
                                }

                                // indexOfFirst gives -1 when no activity has this device id. The
                                // index is then applied to querySnapshot.documents, so the list
                                // from toActivityList must be in the same order as those
                                // documents.
                                val existingToken = indexOfFirstUserActivity != null && indexOfFirstUserActivity > -1
                                if (existingToken) {
                                    querySnapshot.documents[indexOfFirstUserActivity].let { document ->
                                        val activityUpdate = mapOf(
                                            "data.registrationToken" to token,
                                        )

                                        // The dotted path changes only the nested
                                        // registrationToken field, plus whatever withUpdates adds.
                                        document.reference.update(
                                            UserAlertIds.withUpdates(userId, activityUpdate)
                                        )
                                    }
                                } else {
                                    // Only one document is deleted before each insert. With 10
                                    // entries this gives 9 + 1 = 10, but with 12 it stays at 12.
                                    if (querySnapshot.documents.size >= 10) {
                                        // delete the first activity before adding a new one to keep the user activities to 10
                                        querySnapshot.documents[0].let { document ->
                                            document.reference.delete()
                                        }
                                    }

                                    // The normalized language must exactly match a
                                    // UserActivityData.Language constant name, or valueOf throws
                                    // IllegalArgumentException.
                                    val appLanguage = myService.applicationContext.resources
                                        .getString(R.string.app_chosen_language)
                                    val userActivityRef = Firebase.firestore.collection("v2_users")
                                        .document(userId).collection("v2_userActivities")
                                        .document(UUID.randomUUID().toString().uppercase(Locale.getDefault()))

                                    val userActivityData = UserActivityData(
                                        userId,
                                        curDeviceId,
                                        Date(),
                                        token,
                                        language = UserActivityData.Language.valueOf(
                                            StringNormalizer.normalize(appLanguage)
                                        ),
                                        false
                                    )

                                    val userActivity = UserActivity(
                                        UserAlertIds.activityFor(userId),
                                        UserAlertIds.originFor(userId),
                                        userActivityData
                                    )

                                    // set writes the whole UserActivity object as a new document.
                                    userActivityRef.set(userActivity)
                                }
                            }


                        }
                } catch (e: Throwable) {
                    AppLogger.error("Failed to execute block.", e)
                }
            }
        }

    }

    override fun onDestroy() {
        super.onDestroy()

        // This stops any token coroutine still running, but it does not stop badge jobs launched
        // in GlobalScope.
        if (this.job.isActive) {
            this.job.cancel()
        }
    }

}

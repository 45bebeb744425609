/*
 * Shows a count on the app icon through a silent notification and refreshes it later through
 * unique WorkManager work. setBadgeCount reads the user's Firestore document and then posts or
 * cancels the notification. schedule enqueues one delayed ScheduledBadgeCountUpdate, and clear
 * cancels both the notification and that work.
 */
package ch.coop.android.app.shoppinglist.services.notifications

import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.work.ExistingWorkPolicy
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import com.google.firebase.firestore.ktx.firestore
import com.google.firebase.ktx.Firebase
import kotlinx.coroutines.tasks.await
import java.util.concurrent.TimeUnit

/**
 * The badge is the count of a silent notification on its own channel (the launcher shows a notification's
 * number on the icon); the update is a unique WorkManager job. WorkManager must be initialized (App).
 */
class BadgeCountNotificationServiceImpl(private val context: Context) : BadgeCountNotificationService {

    override suspend fun setBadgeCount(userId: String, count: Int) {
        val user = Firebase.firestore.collection("v2_users").document(userId).get().await()
        // The badge is shown only for a positive count with the badge setting true. A zero count
        // or a missing or false setting cancels it; for example, count 3 with no setting clears
        // the badge.
        if (count > 0 && user.getBoolean("data.settings.badge.enabled") == true) {
            showBadge(count)
        } else {
            cancelBadge()
        }
    }

    override fun schedule(minutes: Int) {
        val request = OneTimeWorkRequest.Builder(ScheduledBadgeCountUpdate::class.java)
            .setInitialDelay(minutes.toLong(), TimeUnit.MINUTES)
            .build()
        // REPLACE drops a pending job of the same name, so schedule(5) followed by schedule(10)
        // leaves only the 10-minute one.
        WorkManager.getInstance(context).enqueueUniqueWork(WORK_NAME, ExistingWorkPolicy.REPLACE, request)
    }

    override fun cancelBadge() {
        NotificationManagerCompat.from(context).cancel(NOTIFICATION_ID)
    }

    override fun clear() {
        cancelBadge()
        WorkManager.getInstance(context).cancelUniqueWork(WORK_NAME)
    }

    private fun showBadge(count: Int) {
        // Re-creating a channel with an existing id is allowed, so it is done on each show;
        // minimum importance keeps it unobtrusive.
        val channel = NotificationChannel(CHANNEL_ID, "Badge", NotificationManager.IMPORTANCE_MIN)
        channel.setShowBadge(true)
        context.getSystemService(NotificationManager::class.java)!!.createNotificationChannel(channel)
        val notification = NotificationCompat.Builder(context, CHANNEL_ID)
            .setSmallIcon(context.applicationInfo.icon)
            .setContentTitle(context.applicationInfo.loadLabel(context.packageManager))
            .setNumber(count)
            .setBadgeIconType(NotificationCompat.BADGE_ICON_SMALL)
            .setSilent(true)
            .build()
        // The fixed NOTIFICATION_ID makes each post replace the last badge and lets cancelBadge
        // remove it.
        NotificationManagerCompat.from(context).notify(NOTIFICATION_ID, notification)
    }

    companion object {
        const val WORK_NAME = "ScheduledBadgeCountUpdate"
        const val CHANNEL_ID = "BADGE_CHANNEL_ID"
        const val NOTIFICATION_ID = 2
    }
}

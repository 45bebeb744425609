package ch.coop.android.app.shoppinglist.services.notifications

/**
 * The app icon's badge: the number of open products the backend pushes (a `badge` push message),
 * shown while the user has the badge enabled (`v2_users/{uid}` data.settings.badge.enabled).
 */
interface BadgeCountNotificationService {

    /** Shows [count] on the app icon if [userId] has the badge enabled and [count] > 0; else removes it. */
    suspend fun setBadgeCount(userId: String, count: Int)

    /** Runs [ScheduledBadgeCountUpdate] in [minutes] minutes (replacing one already scheduled). */
    fun schedule(minutes: Int)

    /** Removes the badge. */
    fun cancelBadge()

    /** Removes the badge and the scheduled update (on logout). */
    fun clear()
}

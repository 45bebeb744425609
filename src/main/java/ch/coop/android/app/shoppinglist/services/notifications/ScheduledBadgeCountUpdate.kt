/*
 * A WorkManager coroutine worker that handles a scheduled badge-count update. If the app process
 * is at least STARTED, it schedules another run through BadgeCountNotificationService with the
 * same argument as the push service. Otherwise it cancels the badge. BadgeCountNotificationService
 * comes lazily from Koin.
 */
package ch.coop.android.app.shoppinglist.services.notifications

import ch.coop.android.app.shoppinglist.common.log.Loggable
import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.ListenableWorker.Result
import androidx.work.WorkerParameters
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ProcessLifecycleOwner
import org.koin.java.KoinJavaComponent

open class ScheduledBadgeCountUpdate (
    private val context: Context,
    params: WorkerParameters
): CoroutineWorker(context, params), Loggable {
    private val serviceLazy: Lazy<BadgeCountNotificationService> = KoinJavaComponent.inject(BadgeCountNotificationService::class.java)
    private val service: BadgeCountNotificationService get() = serviceLazy.value

    override suspend fun doWork(): Result {
        debug("Executing scheduled notification for badge count.")

        // ProcessLifecycleOwner reaches STARTED only while some activity of the app is visible.
        if (ProcessLifecycleOwner.get().lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)) {
            debug("App is open, rescheduling!")
            service.schedule(15)
        } else {
            service.cancelBadge()
        }

        // Success is returned on both paths, so WorkManager never retries this run.
        return Result.success()
    }

}

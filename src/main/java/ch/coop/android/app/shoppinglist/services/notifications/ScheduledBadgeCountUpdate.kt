package ch.coop.android.app.shoppinglist.services.notifications

import ch.coop.android.app.shoppinglist.common.log.Loggable
import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.ListenableWorker.Result
import androidx.work.WorkerParameters
import ch.coop.android.app.shoppinglist.App
import o2.BadgeCountNotificationService
import org.koin.java.KoinJavaComponent

open class ScheduledBadgeCountUpdate (
    private val context: Context,
    params: WorkerParameters
): CoroutineWorker(context, params), Loggable {
    private val serviceLazy: Lazy<BadgeCountNotificationService> = KoinJavaComponent.inject(BadgeCountNotificationService::class.java)
    private val service: BadgeCountNotificationService get() = serviceLazy.value

    override suspend fun doWork(): Result {
        debug("Executing scheduled notification for badge count.")

        if (App.debugMode) {
            debug("App is open, rescheduling!")
            service.schedule(15)
        } else {
            service.cancelBadge()
        }

        return Result.success()
    }

}

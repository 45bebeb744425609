/*
 * Decides whether to show an AI reminder, and whether the daily AI usage limit is reached, using
 * values stored in preferences and a reminder expiry date loaded through the news service.
 * shouldShowAiReminder first resets the stored reminder state when the saved version differs, then
 * loads the expiry and hands it to handleReminder. Work that reads or writes preferences runs in
 * coroutines launched in scope, and results come back through the caller's block or listener.
 */
package ch.coop.android.app.shoppinglist.ui.list.special_features

import androidx.lifecycle.Lifecycle
import ch.coop.android.app.shoppinglist.ui.scan_products.model.ScannedAiAttemptsLeft
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import ch.coop.android.app.shoppinglist.services.news.NewsService
import ch.coop.android.app.shoppinglist.services.data.PreferencesManager

class AiPresenterImpl(
    uiScope: CoroutineScope,
    private val newsService: NewsService,
    private val preferencesManager: PreferencesManager
) : SpecialFeaturesCallback {

    override var scope = uiScope
    override var lifecycle: Lifecycle? = null

    private suspend fun saveReminderState() {
        preferencesManager.increaseAiReminderCounter()
    }

    private fun isAfterToday(date: Date): Boolean {
        // Formatting the current time and parsing it back cuts off the milliseconds, so the expiry
        // must be later than the current second in UTC.
        val simpleDateFormat = SimpleDateFormat("dd.MM.yyyy HH:mm:ss", Locale.getDefault())
        simpleDateFormat.timeZone = TimeZone.getTimeZone("UTC")

        val todayDate = simpleDateFormat.format(System.currentTimeMillis())
        val isAfterToday = date.after(simpleDateFormat.parse(todayDate))

        return isAfterToday
    }

    /**
     * Both times are reduced to midnight UTC before comparing, so a timestamp from 23:30 UTC
     * yesterday does not match a call at 00:10 UTC today.
     */
    private fun isSameDay(savedTimestamp: Long): Boolean {
        val simpleDateFormat = SimpleDateFormat("dd.MM.yyyy", Locale.getDefault())
        simpleDateFormat.timeZone = TimeZone.getTimeZone("UTC")

        val todayDate = simpleDateFormat.parse(simpleDateFormat.format(System.currentTimeMillis()))
        val savedDate = simpleDateFormat.parse(simpleDateFormat.format(savedTimestamp))

        return savedDate != null && (savedDate == todayDate)
    }

    /**
     * Upper bound for the reminder counter: the reminder is shown only while the stored count is
     * below 10.
     */
    private val maxAttempts = 10

    override fun setAttemptsLeft(attemptsLeft: ScannedAiAttemptsLeft?) {
        // A null value is ignored, and nothing is stored.
        attemptsLeft?.let {
            scope.launch {
                preferencesManager.setAiAttemptsLeft(attemptsLeft)
            }
        }
    }

    override suspend fun shouldShowAiReminder(
        block: () -> Unit
    ) {
        // The app's version name is compiled in here; the reminder state is reset once per version (resetAiReminder stores it)
        run {
            preferencesManager.getAiReminderResetVersion().first().let { savedVersion ->
                if (savedVersion != "2.6.0") {
                    preferencesManager.resetAiReminder()
                }
            }
        }

        // The block can only run when loading succeeds with a non-null date.
        newsService.loadAiReminderExpiry { result ->
            result.onSuccess { reminderDate: Date? ->
                handleReminder(reminderDate, block)
            }
        }
    }

    private fun handleReminder(
        reminderDate: Date?,
        block: () -> Unit
    ) {
        reminderDate?.let { date ->
            scope.launch {

                // The check runs again for each counter value the flow emits, and collectLatest
                // cancels work for a value that is replaced.
                preferencesManager.getAiReminderCounter().collectLatest { reminderCount ->
                    if (isAfterToday(date) && reminderCount < maxAttempts) {
                        saveReminderState()
                        block.invoke()
                    }
                }
            }
        }
    }

    override fun usageLimitReached(listener: (Boolean) -> Unit) {
        scope.launch {
            preferencesManager.getAiAttemptsLeft().collectLatest { it: ScannedAiAttemptsLeft? ->
                if (it?.attemptsLeft == false && isSameDay(it.timeStamp)) {
                    listener(true)
                } else if (it == null) {
                    listener(false)
                } else {
                    preferencesManager.resetAiAttemptsLeft()
                    listener(false)
                }
            }
        }
    }
}

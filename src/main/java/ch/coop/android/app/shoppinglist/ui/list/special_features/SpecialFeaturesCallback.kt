package ch.coop.android.app.shoppinglist.ui.list.special_features

import ch.coop.android.app.shoppinglist.ui.scan_products.model.ScannedAiAttemptsLeft
import ch.coop.android.app.shoppinglist.common.presenter.LoggingPresenter

/**
 * Presenter side of the special features overlay. It supplies the AI scan limit, the attempts left
 * and when to show the reminder.
 */
interface SpecialFeaturesCallback : LoggingPresenter {
    /** Tells [listener] whether today's AI scans are used up (attempts left from the preferences). */
    fun usageLimitReached(listener: (Boolean) -> Unit)
    /** Stores the attempts left the AI scan reported. */
    fun setAttemptsLeft(attemptsLeft: ScannedAiAttemptsLeft?)
    /** Runs [block] when the AI reminder should be shown. */
    suspend fun shouldShowAiReminder(block: () -> Unit)
}

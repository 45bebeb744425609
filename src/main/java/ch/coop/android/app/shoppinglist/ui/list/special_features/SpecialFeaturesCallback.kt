package ch.coop.android.app.shoppinglist.ui.list.special_features

import ch.coop.android.app.shoppinglist.ui.scan_products.model.ScannedAiAttemptsLeft
import ch.coop.android.app.shoppinglist.common.presenter.LoggingPresenter

interface SpecialFeaturesCallback : LoggingPresenter {
    fun setSignInListener(listener: (Boolean) -> Unit)
    fun updateAttemptsLeft(attemptsLeft: ScannedAiAttemptsLeft?)
    suspend fun runWithSignIn(action: () -> Unit)
}

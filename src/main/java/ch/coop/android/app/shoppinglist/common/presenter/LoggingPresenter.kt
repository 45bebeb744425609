package ch.coop.android.app.shoppinglist.common.presenter

import androidx.lifecycle.Lifecycle
import ch.coop.android.app.shoppinglist.common.log.Loggable
import kotlinx.coroutines.CoroutineScope

/**
 * A presenter: the scope its work runs in and the lifecycle of the screen it serves.
 */
interface LoggingPresenter : Loggable {
    var scope: CoroutineScope
    var lifecycle: Lifecycle?
}

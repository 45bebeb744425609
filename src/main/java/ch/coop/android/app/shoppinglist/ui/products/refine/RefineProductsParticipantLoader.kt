/*
 * Loads a list participant from the fragment's repository and reports it through a ResultCallback.
 */
package ch.coop.android.app.shoppinglist.ui.products.refine

import ch.coop.android.app.shoppinglist.common.result.ResultCallback
import ch.coop.android.app.shoppinglist.services.cache.room.model.Participant
import ch.coop.android.app.shoppinglist.common.log.AppLogger

suspend fun loadListParticipant(
    fragment: RefineProductsFragment,
    listId: String,
    callback: (ResultCallback<Participant>) -> Unit
) {
    // The callback is handed out first so the caller can register its handlers
    val resultCallback = ResultCallback.create<Participant>()
    callback(resultCallback)
    val result = fragment.participantRepository.getParticipant(listId)
    // Dispatching to the registered handlers runs inside runCatching, so an exception thrown by a
    // handler is logged rather than propagated. A failure in getParticipant itself is not caught
    // here.
    runCatching {
        if (result.isSuccess) {
            resultCallback.success(result.data)
        } else {
            resultCallback.failure(result.error)
        }
    }.onFailure {
        AppLogger.error("Failed to execute block.", it)
    }
}

/*
 * Implements the participants presenter on a coroutine scope, backed by ParticipantRepository.
 * Each asynchronous method launches on the current scope and creates a fresh ResultCallback. It
 * hands the callback to the caller's function first, so handlers are attached before any result
 * arrives. Loading resolves that callback here, while deletion passes it to the repository.
 * Navigation only pushes the confirmation destination with its arguments.
 */
package ch.coop.android.app.shoppinglist.ui.list.participants

import ch.coop.android.app.shoppinglist.common.log.Loggable
import androidx.core.os.bundleOf
import androidx.lifecycle.Lifecycle
import androidx.navigation.NavController
import ch.coop.android.app.shoppinglist.common.result.ResultCallback
import ch.coop.android.app.shoppinglist.R
import ch.coop.android.app.shoppinglist.services.lists.model.SingleListItem
import ch.coop.android.app.shoppinglist.usecase.list.participants.model.ParticipantModel
import ch.coop.android.app.shoppinglist.usecase.list.participants.ParticipantRepository
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import ch.coop.android.app.shoppinglist.common.log.AppLogger

class ParticipantsListPresenterImpl(
    uiScope: CoroutineScope,
    private val participantsUseCase: ParticipantRepository,
) : ParticipantsListPresenter,
    Loggable {

    override var lifecycle: Lifecycle? = null
    /**
     * Starts as the injected uiScope but is a var. Launches use whatever scope is set when each
     * method is called.
     */
    override var scope: CoroutineScope = uiScope

    override fun getListParticipants(
        listItem: SingleListItem,
        callback: (ResultCallback<List<ParticipantModel>>) -> Unit,
    ) {
        scope.launch {
            val resultCallback = ResultCallback.create<List<ParticipantModel>>()
            // Must run before the repository call; otherwise the result could be delivered before
            // the caller registers its handlers.
            callback(resultCallback)
            val result = participantsUseCase.getParticipants(
                listItem = listItem,
            )
            // Exceptions thrown while dispatching the result, including any from the caller's
            // handlers, are logged and not rethrown.
            runCatching {
                if (result.isSuccess()) resultCallback.success(result.data()) else resultCallback.failure(result.error())
            }.onFailure { error ->
                AppLogger.error("Failed to execute block.", error)
            }
        }
    }

    override fun navigateToRemoveParticipant(
        navController: NavController,
        participant: ParticipantModel,
        list: SingleListItem,
    ) {
        // The destination must read the keys "participantModel" and "list". bundleOf throws
        // IllegalArgumentException for values a Bundle cannot hold.
        navController.navigate(
            /* resId = */R.id.action_participantsFragment_to_confirmRemoveParticipantFragment,
            /* args = */bundleOf(
                "participantModel" to participant,
                "list" to list,
            ),
        )
    }

    override fun deleteListParticipant(
        listItem: SingleListItem,
        participant: ParticipantModel,
        callback: (ResultCallback<Unit>) -> Unit,
    ) {
        scope.launch {
            val resultCallback = ResultCallback.create<Unit>()
            callback(resultCallback)
            // No result is dispatched here; the same ResultCallback is given to deleteParticipant.
            participantsUseCase.deleteParticipant(
                listItem = listItem,
                participant = participant,
                resultCallback = resultCallback,
            )
        }
    }
}

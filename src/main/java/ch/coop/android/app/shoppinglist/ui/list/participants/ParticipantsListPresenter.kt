/*
 * Declares the participants presenter: it loads a list's participants, opens the confirmation
 * screen for removing one, and deletes one. The two asynchronous methods take a function that
 * receives a ResultCallback. The caller attaches its handlers there, and the implementation
 * delivers the outcome through that same callback.
 */
package ch.coop.android.app.shoppinglist.ui.list.participants

import androidx.navigation.NavController
import ch.coop.android.app.shoppinglist.services.lists.model.SingleListItem
import ch.coop.android.app.shoppinglist.usecase.list.participants.model.ParticipantModel
import ch.coop.android.app.shoppinglist.common.result.ResultCallback
import ch.coop.android.app.shoppinglist.common.presenter.LoggingPresenter

interface ParticipantsListPresenter : LoggingPresenter {
    fun getListParticipants(
        listItem: SingleListItem,
        callback: (ResultCallback<List<ParticipantModel>>) -> Unit,
    )

    fun navigateToRemoveParticipant(
        navController: NavController,
        participant: ParticipantModel,
        list: SingleListItem,
    )

    fun deleteListParticipant(
        listItem: SingleListItem,
        participant: ParticipantModel,
        callback: (ResultCallback<Unit>) -> Unit,
    )
}

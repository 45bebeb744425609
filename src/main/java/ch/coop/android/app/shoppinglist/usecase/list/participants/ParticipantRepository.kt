package ch.coop.android.app.shoppinglist.usecase.list.participants

import ch.coop.android.app.shoppinglist.common.result.ApiResult
import ch.coop.android.app.shoppinglist.common.result.ResultCallback
import ch.coop.android.app.shoppinglist.services.cache.room.model.Participant
import ch.coop.android.app.shoppinglist.services.lists.model.SingleListItem
import ch.coop.android.app.shoppinglist.usecase.list.participants.model.ParticipantModel

/** The participants of a shopping list. */
interface ParticipantRepository {
    /** The owner and the participants of the list (cached in Room), owner first, with owner / you flags. */
    suspend fun getParticipants(listItem: SingleListItem): ApiResult<List<ParticipantModel>>

    /** Removes the participant from the list; the outcome goes to [resultCallback]. */
    suspend fun deleteParticipant(listItem: SingleListItem, participant: ParticipantModel, resultCallback: ResultCallback<Unit>)

    /** The cached participant with the user id [id] (e.g. a product's lastModifiedBy). */
    suspend fun getParticipant(id: String): ApiResult<Participant>
}

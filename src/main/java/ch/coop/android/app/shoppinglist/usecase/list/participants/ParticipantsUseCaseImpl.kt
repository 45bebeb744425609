/*
 * Builds a list's participant view from the participants cached in Room and removes participants
 * through the share service. Both reads run on the IO dispatcher inside safeResultWithContext and
 * return an ApiResult. deleteParticipant reports through a ResultCallback instead.
 */
package ch.coop.android.app.shoppinglist.usecase.list.participants

import ch.coop.android.app.shoppinglist.common.extensions.safeResultWithContext
import ch.coop.android.app.shoppinglist.common.result.ApiResult
import ch.coop.android.app.shoppinglist.common.result.ResultCallback
import ch.coop.android.app.shoppinglist.services.cache.room.LocalDatabase
import ch.coop.android.app.shoppinglist.services.cache.room.model.Participant
import ch.coop.android.app.shoppinglist.services.lists.model.SingleListItem
import ch.coop.android.app.shoppinglist.services.login.LogInService
import ch.coop.android.app.shoppinglist.services.share.ShareListService
import ch.coop.android.app.shoppinglist.usecase.list.participants.model.ParticipantModel
import kotlinx.coroutines.Dispatchers

class ParticipantsUseCaseImpl(
    private val roomDatabase: LocalDatabase,
    private val authenticationService: LogInService,
    private val shareListService: ShareListService,
) : ParticipantRepository {

    /**
     * The owner comes first, then the participants, with repeats dropped, and ids with no cached
     * entry are skipped. For example, owner a with participants [b, a, c], where only a and c are
     * cached, gives a (marked owner) and then c.
     */
    override suspend fun getParticipants(listItem: SingleListItem): ApiResult<List<ParticipantModel>> =
        safeResultWithContext(Dispatchers.IO) {
            val me = authenticationService.getCurrentUser()?.userId
            // Reads every cached participant once and indexes them by id, so each lookup below is
            // a map access.
            val cached = roomDatabase.participantDao().getAll().associateBy { it.id }
            (listOf(listItem.ownerId) + listItem.participants).distinct().mapNotNull { id ->
                cached[id]?.let { ParticipantModel(it, isOwner = id == listItem.ownerId, isYou = id == me) }
            }
        }

    override suspend fun deleteParticipant(
        listItem: SingleListItem,
        participant: ParticipantModel,
        resultCallback: ResultCallback<Unit>
    ) {
        // Deletes by the list id and the participant's user id. Only the service's result is
        // reported; the Room cache is not changed here.
        val result = shareListService.deleteParticipant(listItem.id, participant.user.id)
        if (result.isSuccess) resultCallback.success(Unit) else resultCallback.failure(result.error)
    }

    override suspend fun getParticipant(id: String): ApiResult<Participant> =
        safeResultWithContext(Dispatchers.IO) {
            // An id not found in the cache becomes a NoSuchElementException inside the safe block.
            roomDatabase.participantDao().getAll().firstOrNull { it.id == id }
                ?: throw NoSuchElementException("No participant $id")
        }
}

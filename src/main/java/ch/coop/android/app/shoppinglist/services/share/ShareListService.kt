/*
 * Declares the suspend calls for sharing a list: reading and accepting an invitation from its URL,
 * getting a list's share code and removing a participant, each answering an ApiResult.
 */
package ch.coop.android.app.shoppinglist.services.share

import ch.coop.android.app.shoppinglist.common.result.ApiResult
import ch.coop.android.app.shoppinglist.services.share.model.InvitationDetailsModel

interface ShareListService {
    suspend fun getInvitationDetails(url: String): ApiResult<InvitationDetailsModel>
    suspend fun acceptInvitation(url: String): ApiResult<Unit>
    suspend fun getShareCode(listId: String): ApiResult<String>
    suspend fun deleteParticipant(listId: String, participantId: String): ApiResult<Unit>
}

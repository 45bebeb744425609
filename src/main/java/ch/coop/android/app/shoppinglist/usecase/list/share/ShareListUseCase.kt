/*
 * Declares list sharing: building a share intent for a list, reading and accepting invitation
 * links, and reading, clearing or setting a stored invitation link and status.
 */
package ch.coop.android.app.shoppinglist.usecase.list.share

import android.content.Context
import android.content.Intent
import ch.coop.android.app.shoppinglist.common.result.ApiResult
import ch.coop.android.app.shoppinglist.services.share.model.InvitationDetailsModel

interface ShareListUseCase {
    suspend fun getInvitationDetails(url: String): ApiResult<InvitationDetailsModel>
    suspend fun buildShareIntent(listId: String, context: Context): ApiResult<Intent>
    suspend fun getInvitationLink(): String?
    suspend fun clearInvitation()
    suspend fun acceptInvitation(url: String): ApiResult<Unit>
    suspend fun setInvitationStatus(status: String)
}

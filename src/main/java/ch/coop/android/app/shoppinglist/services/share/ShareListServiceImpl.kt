package ch.coop.android.app.shoppinglist.services.share

import ch.coop.android.app.shoppinglist.common.log.Loggable
import android.net.Uri
import ch.coop.android.app.shoppinglist.common.result.ApiResult
import ch.coop.android.app.shoppinglist.common.extensions.safeResultWithContext
import ch.coop.android.app.shoppinglist.services.share.model.InvitationDetailsModel
import ch.coop.android.app.shoppinglist.services.share.model.ShareListModel
import com.google.firebase.functions.ktx.functions
import com.google.firebase.ktx.Firebase
import kotlinx.coroutines.tasks.await
import rg.k0_2
import ch.coop.android.app.shoppinglist.services.share.ShareListService
import ch.coop.android.app.shoppinglist.services.common.UserAlertIds
import wb.d_2

class ShareListServiceImpl(
    internal val gson: d_2,
    private val prefs: c0.c_2<f0.a_2>
) : ShareListService, Loggable {


    override suspend fun getInvitationDetails(url: String): ApiResult<InvitationDetailsModel> =
        safeResultWithContext(k0_2.b()) {
            val code = Uri.parse(url).getQueryParameter("code")
            debug("Get invitation details for code ->$code")
            val functions = Firebase.functions("europe-west3")
            with(functions.getHttpsCallable("invitationDetails_v2")) {
                val result = call(hashMapOf("code" to code, "source" to UserAlertIds.source())).await()
                val data = result.data
                debug("Received result from Invitation details call\n$data")
                val resultMap = data as HashMap<String, String>
                InvitationDetailsModel(
                    shoppingListName = resultMap["shoppingListName"],
                    senderName = resultMap["senderName"] ?: "",
                    shoppingListId = resultMap["shoppingListId"],
                )
            }
        }


    override suspend fun acceptInvitation(url: String): ApiResult<Unit> =
        safeResultWithContext(k0_2.b()) {
            val code = Uri.parse(url).getQueryParameter("code")
            val functions = Firebase.functions("europe-west3")
            functions.getHttpsCallable("acceptInvitation_v2")
                .call(hashMapOf("code" to code, "source" to UserAlertIds.source())).await()
            Unit
        }


    override suspend fun getShareCode(listId: String): ApiResult<String> =
        safeResultWithContext(k0_2.b()) {
            val functions = Firebase.functions("europe-west3")
            functions.getHttpsCallable("inviteUser_v2").call(
                hashMapOf(
                    "shoppingListId" to listId,
                    "source" to UserAlertIds.source()
                )
            ).await()
                .let {
                    gson.j(it.data.toString(), ShareListModel::class.java)
                }
                .code
        }


    override suspend fun deleteParticipant(listId: String, participantId: String): ApiResult<Unit> =
        safeResultWithContext(k0_2.b()) {
            val functions = Firebase.functions("europe-west3")
            functions.getHttpsCallable("deleteParticipant_v2").call(
                hashMapOf(
                    "shoppingListId" to listId,
                    "participantId" to participantId,
                    "source" to UserAlertIds.source()
                )
            ).await()
            Unit
        }
}

/*
 * Wraps four share-list operations as calls to Firebase callable functions in the europe-west3
 * region, and each call sends a "source" value from UserAlertIds alongside its own parameters.
 * Every method runs its body through safeResultWithContext on Dispatchers.IO and suspends on the
 * callable's task with await, so the caller receives an ApiResult rather than the raw response.
 * The invitation methods read the "code" query parameter from a URL, while the list methods pass
 * list and participant ids directly.
 */
package ch.coop.android.app.shoppinglist.services.share

import ch.coop.android.app.shoppinglist.common.log.Loggable
import android.net.Uri
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import ch.coop.android.app.shoppinglist.common.result.ApiResult
import ch.coop.android.app.shoppinglist.common.extensions.safeResultWithContext
import ch.coop.android.app.shoppinglist.services.share.model.InvitationDetailsModel
import ch.coop.android.app.shoppinglist.services.share.model.ShareListModel
import com.google.firebase.functions.ktx.functions
import com.google.firebase.ktx.Firebase
import kotlinx.coroutines.tasks.await
import kotlinx.coroutines.Dispatchers
import ch.coop.android.app.shoppinglist.services.share.ShareListService
import ch.coop.android.app.shoppinglist.services.common.UserAlertIds
import com.google.gson.Gson

class ShareListServiceImpl(
    internal val gson: Gson,
    private val prefs: DataStore<Preferences>
) : ShareListService, Loggable {


    override suspend fun getInvitationDetails(url: String): ApiResult<InvitationDetailsModel> =
        safeResultWithContext(Dispatchers.IO) {
            // getQueryParameter returns null when the URL has no code parameter, and that null is
            // then sent in the request map unchanged.
            val code = Uri.parse(url).getQueryParameter("code")
            debug("Get invitation details for code ->$code")
            val functions = Firebase.functions("europe-west3")
            with(functions.getHttpsCallable("invitationDetails_v2")) {
                val result = call(hashMapOf("code" to code, "source" to UserAlertIds.source())).await()
                val data = result.data
                debug("Received result from Invitation details call\n$data")
                val resultMap = data as HashMap<String, String>
                // Any of the three keys missing from the response becomes an empty string, so the
                // model never holds null for the list name, sender name or list id.
                InvitationDetailsModel(
                    listName = resultMap["shoppingListName"] ?: "",
                    senderName = resultMap["senderName"] ?: "",
                    listId = resultMap["shoppingListId"] ?: "",
                )
            }
        }


    override suspend fun acceptInvitation(url: String): ApiResult<Unit> =
        safeResultWithContext(Dispatchers.IO) {
            val code = Uri.parse(url).getQueryParameter("code")
            val functions = Firebase.functions("europe-west3")
            functions.getHttpsCallable("acceptInvitation_v2")
                .call(hashMapOf("code" to code, "source" to UserAlertIds.source())).await()
            // The response is ignored; returning Unit makes the result ApiResult<Unit>, so success
            // only tells the caller that the call completed.
            Unit
        }


    override suspend fun getShareCode(listId: String): ApiResult<String> =
        safeResultWithContext(Dispatchers.IO) {
            val functions = Firebase.functions("europe-west3")
            functions.getHttpsCallable("inviteUser_v2").call(
                hashMapOf(
                    "shoppingListId" to listId,
                    "source" to UserAlertIds.source()
                )
            ).await()
                .let {
                    // The response data is turned into its string form and parsed by gson into
                    // ShareListModel, and only that model's code field is returned.
                    gson.fromJson(it.data.toString(), ShareListModel::class.java)
                }
                .code
        }


    override suspend fun deleteParticipant(listId: String, participantId: String): ApiResult<Unit> =
        safeResultWithContext(Dispatchers.IO) {
            val functions = Firebase.functions("europe-west3")
            functions.getHttpsCallable("deleteParticipant_v2").call(
                hashMapOf(
                    "shoppingListId" to listId,
                    "participantId" to participantId,
                    "source" to UserAlertIds.source()
                )
            ).await()
            // As in acceptInvitation, the callable's response is discarded and Unit is returned.
            Unit
        }
}

/*
 * Sends a shopping list id and a source value from UserAlertIds to the Firebase callable function
 * sendLocalizedMessage_v2 on the IO dispatcher. It suspends until the call finishes.
 * safeResultWithContext turns the work into the ApiResult the caller receives, and the function's
 * reply is not passed back.
 */
package ch.coop.android.app.shoppinglist.services.notifications

import ch.coop.android.app.shoppinglist.common.result.ApiResult
import ch.coop.android.app.shoppinglist.common.extensions.safeResultWithContext
import com.google.firebase.functions.ktx.functions
import com.google.firebase.ktx.Firebase
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.tasks.await
import ch.coop.android.app.shoppinglist.services.notifications.MessagingService
import ch.coop.android.app.shoppinglist.services.common.UserAlertIds

class MessagingServiceImpl : MessagingService {

    override suspend fun sendLocalizedMessage(listId: String): ApiResult<Unit> =
        safeResultWithContext(Dispatchers.IO) {
            // The callable is looked up in the europe-west3 region, so the function must be
            // deployed there to be found.
            val functions = Firebase.functions("europe-west3")
            val data = hashMapOf(
                "shoppingListId" to listId,
                "source" to UserAlertIds.source()
            )
            functions
                .getHttpsCallable("sendLocalizedMessage_v2")
                .call(data)
                .await()
        }
}

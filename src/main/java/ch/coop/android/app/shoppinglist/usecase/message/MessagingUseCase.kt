/*
 * Declares sending a notification message for a list, with the outcome returned as an ApiResult.
 */
package ch.coop.android.app.shoppinglist.usecase.message

import ch.coop.android.app.shoppinglist.common.log.Loggable

import ch.coop.android.app.shoppinglist.common.result.ApiResult

interface MessagingUseCase : Loggable {

    suspend fun sendNotificationMessage(listId: String): ApiResult<Unit>
}

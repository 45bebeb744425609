/*
 * Declares sending a localized message for a list, returning an ApiResult.
 */
package ch.coop.android.app.shoppinglist.services.notifications

import ch.coop.android.app.shoppinglist.common.result.ApiResult

interface MessagingService {
    suspend fun sendLocalizedMessage(listId: String): ApiResult<Unit>
}

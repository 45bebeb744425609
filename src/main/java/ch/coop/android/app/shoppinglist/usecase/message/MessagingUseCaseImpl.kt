/*
 * Sends a list's notification by calling the messaging service on the IO dispatcher, running the
 * call inside safeResultWithContext, which produces the returned ApiResult.
 */
package ch.coop.android.app.shoppinglist.usecase.message

import ch.coop.android.app.shoppinglist.common.result.ApiResult

import ch.coop.android.app.shoppinglist.common.extensions.safeResultWithContext

import ch.coop.android.app.shoppinglist.services.notifications.MessagingService

import kotlinx.coroutines.Dispatchers

class MessagingUseCaseImpl(private val messagingService: MessagingService) : MessagingUseCase {

    override suspend fun sendNotificationMessage(listId: String): ApiResult<Unit> = safeResultWithContext(Dispatchers.IO) {
        val sendResult = messagingService.sendLocalizedMessage(listId)
        // A successful result without data counts as a failure here too.
        if (sendResult.isSuccess() && sendResult.data() != null) {
            sendResult.data()
        } else {
            // If the failed result carries no exception, an IllegalStateException is thrown in its
            // place so a throwable always leaves the block.
            throw sendResult.exception() ?: IllegalStateException("Result is failed, but no exception is provided")
        }
    }
}

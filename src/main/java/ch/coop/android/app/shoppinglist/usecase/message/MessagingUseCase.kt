package ch.coop.android.app.shoppinglist.usecase.message

import logging.Loggable

import result.ApiResult

interface MessagingUseCase : Loggable {

    suspend fun sendNotificationMessage(listId: String): ApiResult<Unit>
}

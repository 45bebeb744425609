/*
 * Turns one user result into a stream of users. It looks up the user's extended data flow and, for
 * each emission, sends the merged user, a failure, or the saved original user.
 */
package ch.coop.android.app.shoppinglist.usecase.login

import ch.coop.android.app.shoppinglist.common.result.ApiResult

import ch.coop.android.app.shoppinglist.common.model.generated.models.UserData
import ch.coop.android.app.shoppinglist.services.login.model.User

import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.flow.collectLatest

import ch.coop.android.app.shoppinglist.common.log.AppLogger

internal class LoginUseCaseImplUserClosure2x1(
    private val impl: LoginUseCaseImpl,
    private val collector: ProducerScope<ApiResult<User>>
) : suspend (ApiResult<User>) -> Unit {

    override suspend fun invoke(result: ApiResult<User>) {
        // Without a userId, a single failure is sent and no data is collected.
        val userId = result.data()?.userId ?: return collector.send(ApiResult.failure(Throwable("User not found")))
        val userData = impl.extendedUserDataService.getUserDataFlow(userId)
        // A null flow sends nothing. When a newer emission arrives, collectLatest cancels the
        // handling of the older one.
        userData?.collectLatest { data: ApiResult<UserData> ->
            if (result.isSuccess() && data.isSuccess()) {
                val user = impl.mergeUserData(result.data() as User, data.data() as UserData)
                collector.send(ApiResult.success(user))

            } else if (!result.isSuccess()) {
                collector.send(ApiResult.failure(Throwable("User not found")))
            } else {
                // When the extended data failed, the user is saved and the unmerged result is
                // sent. If this throws, the error is only logged and nothing is sent.
                @Suppress("TooGenericExceptionCaught")
                try {
                    impl.extendedUserDataService.saveUserData(result.data() as User)
                    collector.send(result)

                } catch (e: Throwable) {
                    AppLogger.logger.error("Failed to execute block.", e)
                }
            }
        }
    }
}

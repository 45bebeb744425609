/*
 * Collects user API results and turns each one into a login state on the view model's state flow.
 * Emit forwards directly to publishResult, so every emitted result overwrites the previous state.
 */
package ch.coop.android.app.shoppinglist.ui.login

import ch.coop.android.app.shoppinglist.services.login.model.User
import kotlinx.coroutines.flow.FlowCollector
import ch.coop.android.app.shoppinglist.common.log.AppLogger
import ch.coop.android.app.shoppinglist.common.result.ApiResult

internal class UserCollector(private val model: LoginViewModel) : FlowCollector<ApiResult<User>> {
    override suspend fun emit(result: ApiResult<User>) {
        publishResult(result)
    }

    suspend fun publishResult(loginResult: ApiResult<User>) {
        // A success becomes Success with its data and anything else becomes Failure with its
        // error. If reading either throws, the error is logged and the state is set to null.
        model.loginStateFlow.value = try {
            when {
                loginResult.isSuccess() -> LoginState.Success(loginResult.data())
                else -> LoginState.Failure(loginResult.error())
            }
        } catch (e: Throwable) {
            AppLogger.error("Failed to execute block.", e)
            null
        }
    }

}

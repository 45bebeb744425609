/*
 * Sends a reset request for one username inside a coroutine, handing the caller a fresh result
 * callback before the use case starts.
 */
package ch.coop.android.app.shoppinglist.ui.login

import kotlinx.coroutines.CoroutineScope
import ch.coop.android.app.shoppinglist.common.result.ResultCallback

internal class LoginViewModelSendResetRequestClosure(
        private val callback: (ResultCallback<Unit>) -> Unit,
        private val loginViewModel: LoginViewModel,
        private val username: String,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val block: ResultCallback<Unit> = ResultCallback.create()
        // This is invoked first so the caller's handlers are attached before the reset request can
        // report a result.
        callback.invoke(block)
        loginViewModel.loginUseCase.sendResetRequest(username, block)
    }
}

/*
 * Starts a logout as a coroutine step. It first hands the caller a fresh result callback, then
 * waits for a network check. Only when that check succeeds does it read the stored registration
 * token and launch the use-case logout, which reports through that same callback.
 */
package ch.coop.android.app.shoppinglist.ui.login

import androidx.lifecycle.viewModelScope
import ch.coop.android.app.shoppinglist.ui.common.NetworkStateCheck
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import ch.coop.android.app.shoppinglist.common.result.ResultCallback

internal class LoginViewModelLogoutClosure(
        private val callback: (ResultCallback<Unit>) -> Unit,
        private val loginViewModel: LoginViewModel,
        private val shouldLogoutFromTracking: Boolean,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val logoutCallback: ResultCallback<Unit> = ResultCallback.create()
        // The caller attaches its handlers here, before the network check or the logout request
        // can report any result.
        callback.invoke(logoutCallback)
        // The logout request is only sent once a network connection is available.
        NetworkStateCheck.launchNetworkCheck(loginViewModel.viewModelScope) { coopNetworkCallback ->
            coopNetworkCallback.onSuccess {
                // The token is read under the "registrationTokens" key and passed along with the
                // tracking flag.
                loginViewModel.registrationTokenAndLanguagePreferences.getString("registrationTokens", "")?.let { registrationToken ->
                    loginViewModel.viewModelScope.launch {
                        loginViewModel.loginUseCase.logout(logoutCallback, registrationToken, shouldLogoutFromTracking)
                    }
                }
            }
            coopNetworkCallback.onFailure {
                // If the network check fails, no logout request is sent and only this error
                // reaches the caller.
                logoutCallback.fail(Throwable("Connection required"))
            }
        }
    }
}

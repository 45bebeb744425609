/*
 * Runs the login use case's has-seen-login query inside a coroutine and stores its answer in the
 * shared reference for the caller to read afterwards.
 */
package ch.coop.android.app.shoppinglist.ui.login

import java.util.concurrent.atomic.AtomicReference
import kotlinx.coroutines.CoroutineScope

internal class LoginViewModelHasSeenLoginClosure(
        private val called: AtomicReference<Boolean?>,
        private val loginViewModel: LoginViewModel,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        loginViewModel.loginUseCase.hasSeenLogin().also {
            called.set(it)
        }
    }
}

/*
 * Waits 300 ms and then reports success to the callback; it never reports a failure.
 */
package ch.coop.android.app.shoppinglist.usecase.login

import ch.coop.android.app.shoppinglist.common.result.ResultCallback

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

internal class LoginUseCaseImplLogoutClosure2x2(
    private val result: ResultCallback<Unit>
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        delay(300L)
        result.onSuccess(Unit)
    }
}

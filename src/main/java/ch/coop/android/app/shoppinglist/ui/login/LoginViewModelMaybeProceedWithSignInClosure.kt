/*
 * A callback consumer that attaches no success or failure handlers, so nothing here reacts to the
 * outcome.
 */
package ch.coop.android.app.shoppinglist.ui.login

import ch.coop.android.app.shoppinglist.common.result.ResultCallback

internal object LoginViewModelMaybeProceedWithSignInClosure : (ResultCallback<Unit>) -> Unit {
    override fun invoke(callback: ResultCallback<Unit>) {
        // Intentionally registers no handlers.
    }

}

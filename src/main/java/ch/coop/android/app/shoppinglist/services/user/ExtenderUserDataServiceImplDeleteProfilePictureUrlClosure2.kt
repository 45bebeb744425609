/*
 * Success listener that ignores the task's Void result and passes the stored url to the callback's
 * onSuccess.
 */
package ch.coop.android.app.shoppinglist.services.user

import ch.coop.android.app.shoppinglist.common.result.ResultCallback

internal class ExtenderUserDataServiceImplDeleteProfilePictureUrlClosure2(
        private val callback: ResultCallback<String>,
        private val url: String
) : (Void?) -> Unit {
    override fun invoke(p: Void?) {
        callback.onSuccess(url)
    }
}

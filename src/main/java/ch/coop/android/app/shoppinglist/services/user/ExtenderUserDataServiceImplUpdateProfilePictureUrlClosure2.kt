/*
 * Adapts a success listener that receives a Void? into the callback's onSuccess with Unit.
 */
package ch.coop.android.app.shoppinglist.services.user

import ch.coop.android.app.shoppinglist.common.result.ResultCallback

internal class ExtenderUserDataServiceImplUpdateProfilePictureUrlClosure2(
    private val callback: ResultCallback<Unit>
): (Void?) -> Unit {
    override fun invoke(it: Void?) {
        callback.onSuccess(Unit)
    }
}

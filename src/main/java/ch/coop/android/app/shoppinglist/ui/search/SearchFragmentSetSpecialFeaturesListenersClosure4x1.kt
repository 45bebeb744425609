/*
 * Sets up a User result callback by registering only a failure handler, LoginErrorHandler, so a
 * failed result sends the user towards the login dialog.
 */
package ch.coop.android.app.shoppinglist.ui.search

import ch.coop.android.app.shoppinglist.common.result.ResultCallback
import ch.coop.android.app.shoppinglist.services.login.model.User

class SearchFragmentSetSpecialFeaturesListenersClosure4x1(
    private val fragment: SearchFragment
) : (ResultCallback<User>) -> Unit {
    override fun invoke(cb: ResultCallback<User>) {
        cb.onFailure(LoginErrorHandler(fragment))
    }
}

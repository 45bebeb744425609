/*
 * Collects login state for the fragment: a Success stores its data on the fragment, cast to a
 * nullable User, and a Failure changes nothing.
 */
package ch.coop.android.app.shoppinglist.ui.login.email_and_password

import ch.coop.android.app.shoppinglist.services.login.model.User
import ch.coop.android.app.shoppinglist.ui.login.LoginState as Resource

internal class LoginRegisterEmailFragmentOnViewCreatedClosure12x1(
    private val fragment: LoginRegisterEmailFragment
) : suspend (Resource) -> Unit {

    override suspend fun invoke(result: Resource) {
        when (result) {
            is Resource.Success -> {
                fragment.setUserOf(result.data as User?)
            }
            is Resource.Failure -> {
            }
        }
    }
}

package ch.coop.android.app.shoppinglist.ui.login.email_and_password

import ch.coop.android.app.shoppinglist.services.login.model.User
import resource.Resource

internal class LoginRegisterEmailFragmentOnViewCreatedClosure12x1(
    private val fragment: LoginRegisterEmailFragment
) : suspend (Resource<Any>) -> Unit {

    override suspend fun invoke(result: Resource<Any>) {
        when (result) {
            is Resource.Success -> {
                fragment.setUserOf(result.data as User?)
            }
            is Resource.Error -> {
            }
        }
    }
}

package ch.coop.android.app.shoppinglist.ui.login

import ch.coop.android.app.shoppinglist.services.login.model.User

/** The signed-in user as the login screens see it ([LoginViewModel.loginState]): the user, or why there is none. */
sealed class LoginState {
    data class Success(val data: User?) : LoginState() {
        val value: User? get() = data
    }

    data class Failure(val error: Throwable?) : LoginState()
}

/*
 * Turns a registration error into a message for showMessageAndGoBack: a
 * FirebaseAuthUserCollisionException gives the email-already-in-use text, and any other error,
 * null included, gives the generic sign-up failure text.
 */
package ch.coop.android.app.shoppinglist.ui.login.email_and_password

import ch.coop.android.app.shoppinglist.R
import com.google.firebase.auth.FirebaseAuthUserCollisionException

internal class LoginRegisterEmailFragmentRegisterUserClosure1x2(private val fragment: LoginRegisterEmailFragment) :
        Function1<Throwable?, Unit> {
    override fun invoke(e: Throwable?) {
        val errorMessage = if (e is FirebaseAuthUserCollisionException) {
            R.string.register_error_emailalreadyinuse
        } else {
            R.string.sign_up_failed_error_message
        }

        fragment.showMessageAndGoBack(fragment.getString(errorMessage))
    }
}

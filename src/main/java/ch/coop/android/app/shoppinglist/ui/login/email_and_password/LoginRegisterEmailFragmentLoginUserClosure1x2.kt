/*
 * Handles a failed email sign-in. It pops the back stack, then shows a short snackbar. A Firebase
 * too-many-requests error shows its own message, and any other error shows the generic sign-in
 * failure string.
 */
package ch.coop.android.app.shoppinglist.ui.login.email_and_password

import android.content.Context
import androidx.navigation.fragment.findNavController
import ch.coop.android.app.shoppinglist.R
import com.google.android.material.snackbar.Snackbar
import com.google.firebase.FirebaseTooManyRequestsException

internal class LoginRegisterEmailFragmentLoginUserClosure1x2(
    private val fragment: LoginRegisterEmailFragment,
    private val context: Context?
) : (Throwable?) -> Unit {
    override fun invoke(error: Throwable?) {
        fragment.findNavController().popBackStack()
        (error as? FirebaseTooManyRequestsException)?.let {
            Snackbar.make(
                fragment.requireView(),
                it.message.toString(), Snackbar.LENGTH_SHORT
            ).show()
        } ?: context?.resources?.getString(R.string.sign_in_failed_error_message)
            ?.let {
                // Reached only when the error is not FirebaseTooManyRequestsException; when
                // context is null, no snackbar is shown.
                Snackbar.make(
                    fragment.requireView(),
                    it,
                    Snackbar.LENGTH_SHORT
                ).show()
            }
    }
}

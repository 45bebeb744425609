/*
 * Sends the current Firebase user a verification email in the device's default language.
 */
package ch.coop.android.app.shoppinglist.usecase.login

import com.google.firebase.auth.ktx.auth
import com.google.firebase.ktx.Firebase

import java.util.Locale

internal class LoginUseCaseImplSendEmailVerificationClosure2 : suspend () -> Unit {

    override suspend fun invoke() {
        Firebase.auth.languageCode = Locale.getDefault().language
        // This call is not awaited, so invoke returns before the email is sent.
        Firebase.auth.currentUser?.sendEmailVerification()
    }
}

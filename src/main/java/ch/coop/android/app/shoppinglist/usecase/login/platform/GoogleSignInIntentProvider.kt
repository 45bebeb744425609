/*
 * Builds the Intent that starts Google Sign-In, asking for the user's email and an ID token for
 * the web client ID read from the activity's string resources.
 */
package ch.coop.android.app.shoppinglist.usecase.login.platform

import android.app.Activity
import android.content.Intent

import ch.coop.android.app.shoppinglist.R

import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInOptions

class GoogleSignInIntentProvider {
    fun provideGoogleSignInIntent(activity: Activity): Intent {
        val signInOption = GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
            .requestIdToken(activity.getString(R.string.default_web_client_id))
            .requestEmail()
            .build()

        // The returned Intent only starts the flow; the caller must launch it and handle the
        // result.
        return GoogleSignIn.getClient(activity, signInOption).signInIntent
    }
}

/*
 * Reacts to the login state by filling the edit-profile form. On success it stores the user on the
 * fragment and requests personal data asynchronously to fill the name fields and title chip. It
 * then shows the picture, display name, email and logout button from the user itself. A Failure
 * state leaves the form untouched.
 */
package ch.coop.android.app.shoppinglist.ui.profile

import android.view.View
import ch.coop.android.app.shoppinglist.R
import ch.coop.android.app.shoppinglist.services.login.model.User
import ch.coop.android.app.shoppinglist.ui.login.LoginState

/**
 * Fills the profile form from the loaded user and its personal data.
 */
internal class EditProfileFragmentSetInitialStateClosure1x1(
    private val fragment: EditProfileFragment
) : suspend (LoginState) -> Unit {
    override suspend fun invoke(input: LoginState) {
        when (input) {
            is LoginState.Success -> {
                // The cast throws if a Success carries anything other than a User.
                val user = input.value as User
                // Stored before anything else, because other profile actions read fragment.user
                // with a non-null assertion.
                fragment.user = user
                fragment.profileViewModel?.getPersonalData(
                    user.userId,
                    { personalDataCallback ->
                        personalDataCallback.success(
                            action = { data ->
                                fragment.binding?.editProfileFirstNameText?.setText(data?.firstName)
                                fragment.binding?.editProfileLastNameText?.setText(data?.lastName)
                                when (data?.title) {
                                    // A missing title or -1 checks no chip.
                                    null -> {}
                                    -1 -> {}
                                    // Title codes 0, 1 and 2 map to the Mrs, Ms and Other chips;
                                    // any other value checks none.
                                    0 -> fragment.binding?.chipMrs?.isChecked = true
                                    1 -> fragment.binding?.chipMs?.isChecked = true
                                    2 -> fragment.binding?.chipOther?.isChecked = true
                                }
                            },
                        )
                        // A failure to load personal data only logs the message, and the name
                        // fields and chips keep their current state.
                        personalDataCallback.error(
                            action = { error ->
                                error?.localizedMessage?.let {
                                    fragment.debug(it)
                                }
                            },
                        )
                    }
                )
                fragment.showProfilePicture(user.photoUrl)
                var userName: String? = fragment.getString(R.string.general_text_anonymous)
                // A null or blank display name keeps the anonymous label; for example, "  " shows
                // the anonymous text.
                if (user.displayName != null && !user.displayName.isNullOrBlank()) {
                    userName = user.displayName
                }
                // The logout button is only revealed for non-anonymous users and is never hidden
                // here.
                if (!user.isAnonymous) {
                    fragment.binding?.logoutButton?.visibility = View.VISIBLE
                }
                fragment.binding?.editProfileName?.editText?.setText(userName)
                fragment.binding?.editProfileEmail?.editText?.setText(user.email)
            }
            is LoginState.Failure -> {
            }
        }
    }
}

package ch.coop.android.app.shoppinglist.ui.profile

import android.view.View
import ch.coop.android.app.shoppinglist.R
import ch.coop.android.app.shoppinglist.services.login.model.User
import ch.coop.android.app.shoppinglist.common.log.Loggable

/**
 * Fills the profile form from the loaded user and its personal data.
 */
internal class EditProfileFragmentSetInitialStateClosure1x1(
    private val fragment: EditProfileFragment
) : suspend (Loggable<out Any>) -> Unit {
    override suspend fun invoke(input: Loggable<out Any>) {
        when (input) {
            is Loggable.Success<*> -> {
                val user = input.value as User
                fragment.user = user
                fragment.accessProfileViewModel()?.getPersonalData(
                    user.userId,
                    { personalDataCallback ->
                        personalDataCallback.success(
                            action = { data ->
                                fragment.binding?.editProfileFirstNameText?.text = data?.firstName
                                fragment.binding?.editProfileLastNameText?.text = data?.lastName
                                when (data?.title) {
                                    null -> {}
                                    -1 -> {}
                                    0 -> fragment.binding?.chipMrs?.isChecked = true
                                    1 -> fragment.binding?.chipMs?.isChecked = true
                                    2 -> fragment.binding?.chipOther?.isChecked = true
                                }
                            },
                        )
                        personalDataCallback.error(
                            action = { error ->
                                error?.localizedMessage?.let {
                                    personalDataCallback.debug(it)
                                }
                            },
                        )
                    }
                )
                fragment.updateProfilePicture(user.photoUrl)
                var userName: String? = fragment.getString(R.string.general_text_anonymous)
                if (user.displayName != null && !user.displayName.isNullOrBlank()) {
                    userName = user.displayName
                }
                if (!user.isAnonymous) {
                    fragment.binding?.logoutButton?.visibility = View.VISIBLE
                }
                fragment.binding?.editProfileName?.editText?.setText(userName)
                fragment.binding?.editProfileEmail?.editText?.setText(user.email)
            }
            is Loggable.Error -> {
            }
        }
    }
}

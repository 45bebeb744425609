/*
 * Shows the profile picture from the URL delivered on success; no error action is registered, so
 * this closure ignores failures.
 */
package ch.coop.android.app.shoppinglist.ui.profile

import ch.coop.android.app.shoppinglist.common.result.ResultCallback

internal class EditProfileFragmentOnViewCreatedClosure4x2(
    private val fragment: EditProfileFragment
) : (ResultCallback<String>) -> Unit {
    override operator fun invoke(input: ResultCallback<String>) {
        input.success(
            action = { photoUrl -> fragment.showProfilePicture(photoUrl) },
        )
    }
}

package ch.coop.android.app.shoppinglist.ui.profile

import android.graphics.Bitmap
import androidx.navigation.NavController
import ch.coop.android.app.shoppinglist.common.result.ApiResult
import ch.coop.android.app.shoppinglist.common.result.ResultCallback
import ch.coop.android.app.shoppinglist.common.presenter.LoggingPresenter
import ch.coop.android.app.shoppinglist.services.login.model.PersonalData
import ch.coop.android.app.shoppinglist.usecase.login.DisplayNameInputState

/**
 * Interface for profile actions.
 */
interface ProfileActions : LoggingPresenter {
    /**
     * Reauthenticates the user with the current username and the new password.
     *
     * @param oldPassword [String] with the old password
     * @param password [String] with the new password
     * @param callback with the [ApiResult] of the request
     * */
    fun reauthenticate(
        oldPassword: String,
        password: String,
        callback: (ResultCallback<Unit>) -> Unit
    )

    /**
     * Navigates to the profile.
     *
     * @param navController the [NavController] to navigate with
     */
    fun navigateToProfile(navController: NavController)

    /**
     * Uploads the chosen [bitmap] to the server.
     *
     * @param userId the user for who the image will be updated
     * @param bitmap the [Bitmap] that will be uploaded
     * @param callback callback with the file path string
     */
    fun uploadProfileImage(
        userId: String,
        bitmap: Bitmap,
        callback: (ResultCallback<String>) -> Unit
    )

    /**
     * Checks if the user is allowed to update their display name.
     *
     * @param newName the new given display name
     * @return [ApiResult] with the state (either `null` or an [DisplayNameInputState]) or error
     */
    fun getDisplayNameInputState(newName: String): ApiResult<DisplayNameInputState>

    /**
     * Updates the display name.
     *  @param newName the displayName [String] that will be updated on the server
     * */
    fun updateDisplayName(newName: String, callback: (ResultCallback<String>) -> Unit)

    /**
     * Loads the personal data.
     *
     * @param userId the user for who the data will be loaded
     * @param callback callback with the [PersonalData] of the user or an error
     */
    fun loadPersonalData(userId: String, callback: (ResultCallback<PersonalData>) -> Unit)

    /**
     * Updates the users address.
     *
     * @param street the new street of the users address
     * @param houseNumber the new house number of the users address
     * @param zipCode the new zip code of the users address
     * @param city the new city of the users address
     * @param countryId of the new country
     */
    fun updateAddress(street: String, houseNumber: String, zipCode: String, city: String, countryId: Int)

    /**
     * Navigates to the [EditProfileFragment].
     *
     * @param navController the [NavController] to navigate with
     */
    fun navigateToEditProfile(navController: NavController)
}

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
     * Uploads the chosen [bitmap] as the user's profile picture.
     *
     * @param userId the user for who the image will be updated
     * @param bitmap the [Bitmap] that will be uploaded
     * @param callback callback with the download URL of the uploaded picture
     */
    fun uploadProfilePicture(
        userId: String,
        bitmap: Bitmap,
        callback: (ResultCallback<String>) -> Unit
    )

    /**
     * Loads the personal data.
     *
     * @param userId the user for who the data will be loaded
     * @param callback callback with the [PersonalData] of the user or an error
     */
    fun getPersonalData(userId: String, callback: (ResultCallback<PersonalData>) -> Unit)

    /**
     * Saves the personal data (first and last name, display name, title).
     */
    fun updatePersonalData(userId: String, firstName: String, lastName: String, displayName: String, title: Int)

    /**
     * Checks if the user is allowed to use [newName] as display name.
     *
     * @return [ApiResult] with the [DisplayNameInputState] or error
     */
    fun getDisplayNameInputState(newName: String): ApiResult<DisplayNameInputState>

    /**
     * Removes the user's profile picture.
     *
     * @param callback callback with the result
     */
    fun deleteProfilePictureUrl(userId: String, callback: (ResultCallback<String>) -> Unit)

    /**
     * Stores [photoUrl] as the user's profile picture URL.
     */
    fun updateProfilePictureUrl(userId: String, photoUrl: String, callback: (ResultCallback<Unit>) -> Unit)

    /**
     * Navigates to the logout sheet.
     *
     * @param navController the [NavController] to navigate with
     */
    fun navigateToLogout(navController: NavController)

    /**
     * Navigates to the delete-account sheet.
     *
     * @param navController the [NavController] to navigate with
     */
    fun navigateToDeleteAccount(navController: NavController)
}

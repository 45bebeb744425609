/*
 * Presenter for the profile editing screen that passes each request on to LoginUseCase. The
 * upload, load, delete and photo-URL methods share one pattern: launch in scope, create a
 * ResultCallback, give it to the caller's lambda, then pass the same instance to the use case,
 * which completes it. updatePersonalData launches in uiScope instead, display-name validation runs
 * synchronously, and the two navigation methods fire fixed actions from the edit-profile
 * destination.
 */
package ch.coop.android.app.shoppinglist.ui.profile

import android.graphics.Bitmap
import androidx.lifecycle.Lifecycle
import androidx.navigation.NavController
import ch.coop.android.app.shoppinglist.R
import ch.coop.android.app.shoppinglist.services.login.model.PersonalData
import ch.coop.android.app.shoppinglist.usecase.login.DisplayNameInputState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import ch.coop.android.app.shoppinglist.common.result.ApiResult
import ch.coop.android.app.shoppinglist.common.result.ResultCallback
import ch.coop.android.app.shoppinglist.usecase.login.LoginUseCase

class EditProfilePresenterImpl(
    private val uiScope: CoroutineScope,
    private val loginUseCase: LoginUseCase
) : ProfileActions {
    /**
     * This starts as uiScope but can be reassigned, which moves every callback-based call to the
     * new scope. updatePersonalData keeps using uiScope.
     */
    override var scope: CoroutineScope = uiScope
    /**
     * This property is set to null here and is not read anywhere in this class.
     */
    override var lifecycle: Lifecycle? = null

    override fun uploadProfilePicture(
        userId: String,
        bitmap: Bitmap,
        callback: (ResultCallback<String>) -> Unit
    ) {
        scope.launch {
            val onComplete: ResultCallback<String> =
                ResultCallback.create()
            // The caller receives the ResultCallback before the use case starts, so it can attach
            // its handling before any result arrives.
            callback(onComplete)
            loginUseCase.uploadProfilePicture(userId, bitmap, onComplete)
        }
    }

    override fun getPersonalData(
        userId: String,
        callback: (ResultCallback<PersonalData>) -> Unit
    ) {
        scope.launch {
            val onComplete: ResultCallback<PersonalData> =
                ResultCallback.create()
            callback(onComplete)
            loginUseCase.getPersonalData(userId, onComplete)
        }
    }

    override fun updatePersonalData(
        userId: String,
        firstName: String,
        lastName: String,
        displayName: String,
        title: Int
    ) {
        // The screen closes right after saving: the save runs in the presenter's own scope, not the screen's
        uiScope.launch {
            loginUseCase.updatePersonalData(userId, firstName, lastName, displayName, title)
        }
    }

    // Blocks the calling thread until the validation result is available.
    override fun getDisplayNameInputState(newName: String): ApiResult<DisplayNameInputState> {
        // A null result from validateDisplayName becomes ApiResult.failure(), so callers never get
        // null.
        return runBlocking { loginUseCase.validateDisplayName(newName) } ?: ApiResult.failure()
    }

    override fun deleteProfilePictureUrl(userId: String, callback: (ResultCallback<String>) -> Unit) {
        scope.launch {
            val onComplete: ResultCallback<String> =
                ResultCallback.create()
            // This works like the upload flow: the caller gets the ResultCallback first, then the
            // use case completes it with a String.
            callback(onComplete)
            loginUseCase.deleteProfilePictureUrl(userId, onComplete)
        }
    }

    override fun updateProfilePictureUrl(
        userId: String,
        photoUrl: String,
        callback: (ResultCallback<Unit>) -> Unit
    ) {
        scope.launch {
            val result: ResultCallback<Unit> =
                ResultCallback.create()
            // The result type is Unit, so the callback only signals success or failure and carries
            // no payload.
            callback(result)
            loginUseCase.updatePhotoUrl(userId, photoUrl, result)
        }
    }

    override fun navigateToLogout(navController: NavController) {
        // NavController throws IllegalArgumentException if the current destination does not define
        // this action.
        navController.navigate(R.id.action_editProfileFragment_to_logoutBottomSheetFragment)
    }

    override fun navigateToDeleteAccount(navController: NavController) {
        // The delete-account sheet opens through a fixed action, so this too must be called while
        // the edit-profile destination is current.
        navController.navigate(R.id.action_editProfileFragment_to_deleteAccountBottomSheetFragment)
    }
}

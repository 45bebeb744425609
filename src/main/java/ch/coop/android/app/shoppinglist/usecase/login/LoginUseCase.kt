/*
 * Declares the account operations the screens call, in two result styles. Some calls report
 * through a ResultCallback argument and return nothing. Others return an ApiResult or a plain
 * value, and user() streams the user as a flow of results. A few answers, such as
 * shouldLoginBeforeProceeding and validateDisplayName, may also be null.
 */
package ch.coop.android.app.shoppinglist.usecase.login

import android.graphics.Bitmap
import ch.coop.android.app.shoppinglist.common.result.ApiResult
import ch.coop.android.app.shoppinglist.common.result.ResultCallback
import ch.coop.android.app.shoppinglist.services.login.model.PersonalData
import ch.coop.android.app.shoppinglist.services.login.model.User
import kotlinx.coroutines.flow.Flow

/** The signed-in user: sign-in, registration, sign-out, profile and this device's identification. */
interface LoginUseCase {
    /**
     * The outcome goes to result. The token and the flag are handed over together with the
     * sign-out request.
     */
    suspend fun logout(result: ResultCallback<Unit>, registrationToken: String, removeTokensAndIdentifier: Boolean)
    suspend fun setUserRegistrationToken(userId: String, token: String)
    suspend fun user(): Flow<ApiResult<User>>
    suspend fun sendResetRequest(email: String, genericResult: ResultCallback<Unit>)
    /**
     * title is an Int, not text. Outcomes of registering, logging in and linking all arrive as a
     * User through the callback.
     */
    suspend fun registerWithEmailAndPassword(
        email: String, password: String, title: Int, firstName: String, lastName: String, genericResult: ResultCallback<User>
    )
    suspend fun setCategoryOrder(set: List<Int>)
    suspend fun loginWithEmailAndPassword(email: String, password: String, genericResult: ResultCallback<User>)
    suspend fun linkWithEmailAndPassword(
        email: String, password: String, title: Int, firstName: String, lastName: String, result: ResultCallback<User>
    )
    suspend fun anonymousLogin(result: ResultCallback<User>)
    suspend fun getUser(): User?
    fun observeAuthState(c: (Boolean) -> Unit)
    suspend fun isUserLoggedIn(): Boolean
    suspend fun clearLoginState()
    suspend fun hasSeenLogin(): Boolean
    suspend fun markLoginAsSeen()
    /**
     * Null is a possible answer besides true or false.
     */
    suspend fun shouldLoginBeforeProceeding(): Boolean?
    suspend fun uploadProfilePicture(userId: String, imageBitmap: Bitmap, resObject: ResultCallback<String>)
    suspend fun deleteProfilePictureUrl(userId: String, resObject: ResultCallback<String>)
    suspend fun updatePersonalData(userId: String, firstName: String, lastName: String, displayName: String, title: Int)
    suspend fun getPersonalData(userId: String, result: ResultCallback<PersonalData>)
    suspend fun updatePhotoUrl(userId: String, photoUrl: String, resObject: ResultCallback<Unit>)
    suspend fun updateUserRegistrationTokenInLocalStorage()
    suspend fun updateUserIdentificationData()
    suspend fun sendEmailVerification()
    suspend fun refreshFirebaseUser(): ApiResult<Unit>
    /**
     * Besides a success or a failure carrying the input state, the result itself may be null.
     */
    suspend fun validateDisplayName(newName: String): ApiResult<DisplayNameInputState>?
    suspend fun clearAnonymousUserData()
}

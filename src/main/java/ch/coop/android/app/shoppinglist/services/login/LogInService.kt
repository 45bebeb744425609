/*
 * Declares sign-in for the app: email and password login and registration, anonymous sign-in,
 * linking email and password, password reset and sign-out. It also gives the current user, either
 * once or as a Flow of results.
 */
package ch.coop.android.app.shoppinglist.services.login

import android.content.Context
import ch.coop.android.app.shoppinglist.common.result.ApiResult
import ch.coop.android.app.shoppinglist.services.login.model.User
import kotlinx.coroutines.flow.Flow

interface LogInService {
    suspend fun getCurrentUser(): User?
    suspend fun loginWithEmailAndPassword(email: String, password: String): ApiResult<User>
    suspend fun signInWithAnonymously(): ApiResult<User>
    suspend fun sendResetRequest(email: String?): ApiResult<Unit>
    suspend fun user(): Flow<ApiResult<User>>
    suspend fun linkWithEmailAndPassword(email: String, password: String): ApiResult<User>
    suspend fun registerWithEmailAndPassword(email: String, password: String): ApiResult<User>
    suspend fun signOutUser(context: Context): ApiResult<Unit>
}

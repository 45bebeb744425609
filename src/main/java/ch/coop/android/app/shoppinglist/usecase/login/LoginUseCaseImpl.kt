/*
 * Implements the login use case by putting Firebase auth through LogInService together with
 * ExtendedUserDataService for profile and device records, and a preferences DataStore that keeps
 * the signed-in user id and whether the login screen was seen. Sign-in methods write the returned
 * user id to the DataStore before reporting to the caller, and later calls such as logout,
 * setCategoryOrder and updateUserIdentificationData read that stored id back. Most results reach
 * callers through ResultCallback rather than return values. The file-level safeResultCall helper
 * wraps many bodies, turning a thrown exception into a logged null.
 */
package ch.coop.android.app.shoppinglist.usecase.login

import android.content.Context
import android.graphics.Bitmap
import android.provider.Settings
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.stringPreferencesKey
import ch.coop.android.app.shoppinglist.common.log.AppLogger
import ch.coop.android.app.shoppinglist.R
import ch.coop.android.app.shoppinglist.common.extensions.safeResultWithContext
import ch.coop.android.app.shoppinglist.common.extensions.safeVoidCallWithContext
import ch.coop.android.app.shoppinglist.common.log.tealium.TealiumCustomEvents
import ch.coop.android.app.shoppinglist.common.log.tealium.TealiumHelper
import ch.coop.android.app.shoppinglist.common.model.generated.models.UserActivityData
import ch.coop.android.app.shoppinglist.common.model.generated.models.UserData
import ch.coop.android.app.shoppinglist.services.cache.room.LocalDatabase
import ch.coop.android.app.shoppinglist.services.login.model.PersonalData
import ch.coop.android.app.shoppinglist.services.login.model.User
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.ktx.auth
import com.google.firebase.ktx.Firebase
import java.io.ByteArrayOutputStream
import java.io.File
import java.util.Date
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.channelFlow
import kotlinx.coroutines.runBlocking
import ch.coop.android.app.shoppinglist.services.login.LogInService
import ch.coop.android.app.shoppinglist.common.log.Loggable
import ch.coop.android.app.shoppinglist.common.result.ApiResult
import ch.coop.android.app.shoppinglist.common.result.ResultCallback
import ch.coop.android.app.shoppinglist.common.log.tealium.TealiumEventBuilder
import ch.coop.android.app.shoppinglist.services.user.ExtendedUserDataService

class LoginUseCaseImpl(
    internal val context: Context,
    internal val logInService: LogInService,
    internal val extendedUserDataService: ExtendedUserDataService,
    private val prefs: DataStore<Preferences>,
    internal val localDatabase: LocalDatabase
) : LoginUseCase, Loggable {

    /**
     * Set to true by markLoginAsSeen; clearLoginState leaves it in place.
     */
    internal val seenLoginKey = booleanPreferencesKey("seen_login")
    /**
     * Written by the sign-in methods and removed by clearLoginState; getUserId reads it for every
     * call that needs the current user.
     */
    internal val userIdKey = stringPreferencesKey("user_id")

    /**
     * Succeeds only when sign-out and local data deletion both succeed, and also token removal
     * when removeTokensAndIdentifier is true. The stored user id is read before sign-out and data
     * deletion run.
     */
    override suspend fun logout(
        result: ResultCallback<Unit>,
        registrationToken: String,
        removeTokensAndIdentifier: Boolean
    ) = safeResultCall {
        Unit.also { debug("Signing out...") }
        val androidId =
            Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID)
        var userActivityResult: ApiResult<Unit>? = null
        // If no user id is stored, userActivityResult stays null and the success condition below
        // fails even though nothing threw.
        if (removeTokensAndIdentifier) {
            userActivityResult = getUserId()?.let {
                extendedUserDataService.removeTokensAndIdentifier(it, registrationToken, androidId)
            }
        }
        val logoutResult = logInService.signOutUser(context)
        val deleteDataResult = deleteData(context)

        if (logoutResult.isSuccess
            && deleteDataResult.isSuccess
            && (!removeTokensAndIdentifier || userActivityResult != null && userActivityResult.isSuccess)
        ) {
            runBlocking(block = LoginUseCaseImplLogoutClosure2x2(result))
        } else {
            // Reports the first non-null error, checked in order: sign-out, data deletion, token
            // removal.
            result.onFailure(logoutResult.error ?: deleteDataResult.error ?: userActivityResult?.error)
        }
    } ?: result.onFailure(IllegalStateException("Logout failed")) // a thrown step is reported too, not left hanging

    override suspend fun setUserRegistrationToken(userId: String, token: String) {
        return safeResultVoidCall {
            extendedUserDataService.setRegistrationToken(userId, token)
        }
    }

    /**
     * collectLatest cancels the closure's work on the previous user value when a new one arrives,
     * so only the latest value is fully handled on the channel.
     */
    override suspend fun user(): Flow<ApiResult<User>> = channelFlow {
        logInService.user().collectLatest(LoginUseCaseImplUserClosure2x1(this@LoginUseCaseImpl, this))
    }

    override suspend fun sendResetRequest(
        email: String,
        genericResult: ResultCallback<Unit>
    ) {
        // The service call sits outside safeResultVoidCall, so its exceptions reach the caller;
        // only the callback invocation is guarded.
        val result = logInService.sendResetRequest(email)
        safeResultVoidCall {
            if (result.isSuccess) {
                genericResult.onSuccess(result.data)
            } else {
                genericResult.onFailure(result.error)
            }
        }
    }

    override suspend fun registerWithEmailAndPassword(
        email: String,
        password: String,
        title: Int,
        firstName: String,
        lastName: String,
        genericResult: ResultCallback<User>
    ) {
        val result = logInService.registerWithEmailAndPassword(email, password)
        // A failed result goes to the callback. A success with no user data is thrown to the
        // caller instead.
        if (result.isSuccess) {
            if (result.isSuccess && result.data != null) {
                // The extended profile is written before the user id is saved and before the
                // callback fires.
                extendedUserDataService.updateExtendedUser(
                    result.data!!,
                    firstName,
                    lastName
                )

                // Tracking the signup and saving the id both happen only when the returned user
                // has an id.
                result.data?.userId?.let {
                    TealiumHelper.trackEvent(
                        TealiumCustomEvents.accountSignup,
                        TealiumEventBuilder.signupEventData()
                    )
                    saveUserId(it)
                }
                safeResultVoidCall {
                    if (result.isSuccess) {
                        genericResult.onSuccess(result.data)
                    } else {
                        genericResult.onFailure(result.error)
                    }
                }
            } else {
                throw result.error
                    ?: IllegalStateException("Result is failed, but no exception is provided")
            }
        } else {
            genericResult.onFailure(result.error)
        }
    }

    /**
     * Does nothing when no user id is stored.
     */
    override suspend fun setCategoryOrder(set: List<Int>) = safeVoidCallWithContext(Dispatchers.IO) {
        getUserId()?.let { userId ->
            extendedUserDataService.updateCategoryOrder(userId, set)
        }
    }

    override suspend fun loginWithEmailAndPassword(
        email: String,
        password: String,
        genericResult: ResultCallback<User>
    ) {
        val result = logInService.loginWithEmailAndPassword(email, password)
        val userId = result.data?.userId
        // Tracking and saving happen whenever an id comes back, before the success or failure
        // branch is chosen.
        userId?.let {
            TealiumHelper.trackEvent(TealiumCustomEvents.login, TealiumEventBuilder.loginEventData())
            saveUserId(it)
        }
        safeResultVoidCall {
            if (result.isSuccess) {
                genericResult.onSuccess(result.data)
            } else {
                genericResult.onFailure(result.error)
            }
        }
    }

    override suspend fun linkWithEmailAndPassword(
        email: String,
        password: String,
        title: Int,
        firstName: String,
        lastName: String,
        result: ResultCallback<User>
    ) {
        val linkResult = logInService.linkWithEmailAndPassword(email, password)

        if (linkResult.isSuccess) {
            if (linkResult.isSuccess && linkResult.data != null) {
                val user = linkResult.data
                // Unlike registration, linking passes linkWithExistingUser = true and also stores
                // the title through setUserData.
                extendedUserDataService.updateExtendedUser(
                    user!!, firstName, lastName,
                    linkWithExistingUser = true
                )
                extendedUserDataService.setUserData(user.userId, firstName, lastName, title)
                user.userId?.let { saveUserId(it) }
                safeResultVoidCall {
                    if (linkResult.isSuccess) {
                        result.onSuccess(linkResult.data)
                    } else {
                        result.onFailure(linkResult.error)
                    }
                }
            } else {
                throw linkResult.error
                    ?: IllegalStateException("Result is failed, but no exception is provided")
            }
        } else {
            result.onFailure(linkResult.error)
        }
    }

    /**
     * The outer wrapper catches failures from the service calls. The inner one catches exceptions
     * thrown by the callback itself.
     */
    override suspend fun anonymousLogin(result: ResultCallback<User>) = safeResultVoidCall {
        debug("Started anonymous login")

        logInService.signInWithAnonymously().also { loginResult ->
            if (loginResult.isSuccess) {
                // Last-active time is recorded only on success, but any returned id is saved
                // either way.
                extendedUserDataService.updateLastActiveOn(Date())
            }
            loginResult.data?.userId?.let { saveUserId(it) }

            safeResultVoidCall {
                if (loginResult.isSuccess) {
                    result.onSuccess(loginResult.data)
                } else {
                    result.onFailure(loginResult.error)
                }
            }
        }
    }

    /**
     * Returns null when there is no current user, because the !! throws and safeResultCall
     * swallows it. If no extended record exists yet, one is created from the auth user, and the
     * merge then falls back to the auth user's values.
     */
    override suspend fun getUser(): User? = safeResultCall {
        Unit.also { debug("Current user.") }
        val localUser = logInService.getCurrentUser()!!
        val extendedUser = extendedUserDataService.fetchUserData(localUser.userId)
        if (extendedUser == null) {
            extendedUserDataService.updateExtendedUser(localUser)
        }
        mergeUserData(localUser, extendedUser)
    }

    /**
     * Calls c exactly once. If a user is already present it answers true at once. Otherwise it
     * registers a listener that removes itself on its first call, which Firebase makes on
     * registration, and reports whether a user exists at that moment.
     */
    override fun observeAuthState(c: (Boolean) -> Unit) {
        val firebaseAuth = Firebase.auth

        if (firebaseAuth.currentUser == null) {
            val l = object : FirebaseAuth.AuthStateListener {
                override fun onAuthStateChanged(auth: FirebaseAuth) {
                    logger().info("Auth state updated (user flow): $auth")
                    val user = auth.currentUser
                    firebaseAuth.removeAuthStateListener(this)
                    c(user != null)
                }
            }
            firebaseAuth.addAuthStateListener(l)
        } else {
            c(true)
        }
    }

    /**
     * Comparing with false makes both "no user" and "anonymous user" count as not logged in.
     */
    override suspend fun isUserLoggedIn(): Boolean = logInService.getCurrentUser()?.isAnonymous == false

    override suspend fun clearLoginState() {
        // Removes only the stored user id; the seen-login flag survives.
        prefs.edit { preferences -> preferences.remove(userIdKey) }
    }

    /**
     * A missing key gives null, which compares unequal to true and yields false. A read failure
     * also yields false.
     */
    override suspend fun hasSeenLogin(): Boolean = safeResultCall {
        val seenLogin = prefs.data.first()[seenLoginKey]
        seenLogin == true
    } ?: false

    override suspend fun markLoginAsSeen() {
        prefs.edit { preferences ->
            preferences[seenLoginKey] = true
        }
    }

    /**
     * Null means no current user, true an anonymous user and false a signed-in account.
     */
    override suspend fun shouldLoginBeforeProceeding(): Boolean? {
        return logInService.getCurrentUser()?.isAnonymous
    }

    private suspend fun deleteData(context: Context): ApiResult<Unit> =
        safeResultWithContext(Dispatchers.IO, LoginUseCaseImplDeleteDataClosure2(context, this))

    /**
     * Walks the tree depth-first and deletes children before their directory. A directory only
     * goes away if it ended up empty. For example, with files a.txt and keep.txt and exclude =
     * ["keep.txt"], a.txt is deleted, keep.txt stays, and the directory's delete returns false.
     * Only the top-level delete result is returned; child results are ignored.
     */
    internal fun deleteDirectoryExcept(dir: File?, exclude: List<String>): Boolean? = safeResultCall {
        if (dir != null && dir.isDirectory) {
            val children = dir.list()
            for (child in children) {
                deleteDirectoryExcept(File(dir, child), exclude)
            }
            dir.delete()
        } else {
            if (dir != null && dir.isFile && !exclude.contains(dir.name)) {
                dir.delete()
            } else {
                false
            }
        }
    }

    /**
     * Display name and photo URL come from the extended record when it has them; all other fields
     * always come from the auth user. For example, extended displayName "Anna" with photoURL null
     * and auth photoUrl "p" gives name "Anna" and photo "p".
     */
    internal fun mergeUserData(localUser: User, extendedUser: UserData?): User {
        val userName = extendedUser?.personalData?.displayName ?: localUser.displayName
        val url = extendedUser?.personalData?.photoURL ?: localUser.photoUrl
        return User(
            userName, localUser.email, url, localUser.isEmailVerified, localUser.userId,
            localUser.isAnonymous
        )
    }

    override suspend fun uploadProfilePicture(
        userId: String,
        imageBitmap: Bitmap,
        resObject: ResultCallback<String>
    ) = safeResultVoidCall {
        val stream = ByteArrayOutputStream()
        // The quality argument is on a 0–100 scale, so 20 gives heavy compression and a small
        // upload.
        imageBitmap.compress(Bitmap.CompressFormat.JPEG, 20, stream)
        val byteData = stream.toByteArray()
        return@safeResultVoidCall extendedUserDataService.uploadPhoto(userId, byteData, resObject)
    }

    override suspend fun deleteProfilePictureUrl(
        userId: String,
        resObject: ResultCallback<String>
    ) = safeResultVoidCall {
        val fileUrl = extendedUserDataService.deletePhoto(userId, resObject)
        fileUrl
    }

    override suspend fun updatePersonalData(
        userId: String,
        firstName: String,
        lastName: String,
        displayName: String,
        title: Int
    ) {
        return safeResultVoidCall {
            extendedUserDataService.updatePersonalData(
                userId,
                firstName,
                lastName,
                displayName,
                title
            )
        }
    }

    override suspend fun getPersonalData(
        userId: String,
        result: ResultCallback<PersonalData>
    ) {
        // The fetch runs outside the wrapper, so its exceptions propagate; only the callback is
        // guarded.
        val personalDataResult = extendedUserDataService.fetchPersonalData(userId)
        return safeResultVoidCall {
            if (personalDataResult.isSuccess) {
                result.onSuccess(personalDataResult.data)
            } else {
                result.onFailure(personalDataResult.error)
            }
        }
    }

    override suspend fun updatePhotoUrl(
        userId: String,
        photoUrl: String,
        resObject: ResultCallback<Unit>
    ) {
        // Not wrapped, so exceptions from the service reach the caller.
        return extendedUserDataService.updatePhotoUrl(userId, photoUrl, resObject)
    }

    override suspend fun updateUserRegistrationTokenInLocalStorage() {
        return safeResultVoidCall {
            extendedUserDataService.updateRegistrationTokens()
        }
    }

    /**
     * Keeps at most USER_ACTIVITY_LIMIT device activity records per user. A new one replaces an
     * existing one only when the limit is already reached and this device is not yet listed. For
     * example, 10 records without this ANDROID_ID trigger a replacement, while 9 records, or 10
     * that include it, change nothing here.
     */
    override suspend fun updateUserIdentificationData() = safeVoidCallWithContext(Dispatchers.IO) {
        val userId = getUserId()
        val userActivityList = userId?.let { extendedUserDataService.fetchUserActivities(it) }
        val androidId =
            Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID)
        userActivityList?.let {
            val containsAndroidId = userActivityList.any { it.deviceId == androidId }
            if (userActivityList.size >= USER_ACTIVITY_LIMIT && !containsAndroidId) {
                val oldestItems =
                    userActivityList.sortedWith(LastActiveOnComparator())
                val currentDevice =
                    context.getSharedPreferences("registrationTokenPreferences", Context.MODE_PRIVATE)
                        .getString(
                            "registrationTokens",
                            EMPTY_STRING
                        )
                // The elvis fallback covers a stored null; the getString default covers a missing
                // key.
                val chosenLang = context.getSharedPreferences(
                    "registrationTokenPreferences",
                    Context.MODE_PRIVATE
                )
                    .getString(
                        "preferred_language",
                        context.getString(R.string.app_chosen_language)
                    )
                        ?: context.getString(R.string.app_chosen_language)
                // Language.valueOf throws for any stored language string that does not match an
                // enum constant. toString turns a null token string into the text "null".
                val newUserActivity =
                    UserActivityData(
                        userId,
                        androidId,
                        Date(),
                        currentDevice.toString(),
                        UserActivityData.Language.valueOf(chosenLang),
                        signedOut = false
                    )
                userId?.let { extendedUserDataService.replaceOldestActivity(it, newUserActivity, oldestItems[0].deviceId) }
            }
        }
    }

    /**
     * Null when the key is absent or the DataStore read throws.
     */
    internal suspend fun getUserId(): String? = safeResultCall {
        prefs.data.first()[userIdKey]
    }

    /**
     * Overwrites any previously stored id, so the last sign-in wins.
     */
    private suspend fun saveUserId(userId: String) {
        prefs.edit { preferences ->
            preferences[userIdKey] = userId
        }
    }

    override suspend fun sendEmailVerification() {
        return safeVoidCallWithContext(Dispatchers.IO, LoginUseCaseImplSendEmailVerificationClosure2())
    }

    override suspend fun refreshFirebaseUser(): ApiResult<Unit> =
        safeResultWithContext(Dispatchers.IO, LoginUseCaseImplRefreshFirebaseUserClosure2())

    /**
     * Lengths are measured after trimming. Blank input such as "  " gives FIELD_IS_REQUIRED, and a
     * trimmed length of exactly 128 gives MAX_LENGTH_REACHED.
     */
    override suspend fun validateDisplayName(newName: String) = safeResultCall {
        ApiResult.success(
            when {
                newName.trim().isEmpty() -> {
                    DisplayNameInputState.FIELD_IS_REQUIRED
                }
                newName.trim().length == 128 -> {
                    DisplayNameInputState.MAX_LENGTH_REACHED
                }
                else -> {
                    DisplayNameInputState.VALID_INPUT
                }
            }
        )
    }

    override suspend fun clearAnonymousUserData() {
        // Runs on the IO dispatcher because it deletes from the local database.
        return safeVoidCallWithContext(Dispatchers.IO) {
            localDatabase.deleteAnonymousUserData()
        }

    }

    /**
     * Hold the fallback for a missing token string and the device-activity cap used by
     * updateUserIdentificationData.
     */
    private companion object {
        const val EMPTY_STRING = ""

        const val USER_ACTIVITY_LIMIT = 10
    }
}

// Runs the block, logging any failure and returning null instead of propagating it.
private inline fun <T> safeResultCall(block: () -> T): T? = try {
    // Because the function is inline, the block may call suspend functions when used inside a
    // suspend function, as most callers here do.
    block()
} catch (e: Throwable) {
    // Every Throwable, errors included, is logged and turned into null, so callers cannot tell a
    // failure from a block that returned null.
    AppLogger.logger.error("Failed to execute block.", e)
    null
}

/**
 * Drops the result, so a failure leaves only the log entry.
 */
private inline fun safeResultVoidCall(block: () -> Unit) {
    safeResultCall(block)
}

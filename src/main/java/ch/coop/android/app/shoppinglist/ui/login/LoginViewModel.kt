/*
 * Bridges the login screens to LoginUseCase and Firebase Auth, and decides when to move on to the
 * shopping list. Most actions launch a coroutine in viewModelScope and pass a ResultCallback from
 * createResult to the use case. createResult first hands that object to the caller's callback, so
 * the caller's handlers are attached before any result is reported. Building the view model starts
 * collecting the user flow, and replaceLoginJob makes sure only one collecting job stays active.
 * The navigation helpers check the user's state, and for anonymous users also hasSeenLogin, which
 * blocks the calling thread while it reads stored state.
 */
package ch.coop.android.app.shoppinglist.ui.login

import android.app.Activity
import android.content.SharedPreferences
import androidx.core.os.bundleOf
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.navigation.NavController
import ch.coop.android.app.shoppinglist.common.log.Loggable
import ch.coop.android.app.shoppinglist.common.result.ResultCallback
import ch.coop.android.app.shoppinglist.R
import ch.coop.android.app.shoppinglist.services.login.model.User
import com.google.firebase.FirebaseNetworkException
import com.google.firebase.auth.ktx.auth
import com.google.firebase.ktx.Firebase
import ch.coop.android.app.shoppinglist.usecase.login.LoginUseCase
import ch.coop.android.app.shoppinglist.services.notifications.BadgeCountNotificationService
import ch.coop.android.app.shoppinglist.common.log.AppLogger
import java.util.concurrent.atomic.AtomicReference
import java.util.regex.Pattern
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking

/**
 * Implements LoginNavigator, so fragments get login actions and navigation decisions from the same
 * object.
 */
class LoginViewModel(
    internal val loginUseCase: LoginUseCase,
    private val badgeCountNotificationService: BadgeCountNotificationService,
    internal val registrationTokenAndLanguagePreferences: SharedPreferences
) : ViewModel(), LoginNavigator {

    /**
     * Holds null until a login state is published; it is internal, so code in the same module can
     * write it while the UI only gets the read-only loginState.
     */
    internal val loginStateFlow =
        MutableStateFlow<LoginState?>(
            null
        )
    val loginState = loginStateFlow.asStateFlow()

    /**
     * Keeps the job that collects the user flow, so a later updateLoginFlow can cancel it.
     */
    private var loginJob: Job? = null

    init {
        // Collecting the user flow starts while the view model is being built, before any screen
        // method is called.
        updateLoginFlow()
    }

    // asynchronous
    fun showLoginScreen(callback: (ResultCallback<User>) -> Unit) {
        viewModelScope.launch {
            try {
                // The login screen is shown: an anonymous sign-in from here may move on (maybeNavigateToShoppingList)
                loginUseCase.markLoginAsSeen()
                // The callback's handlers are registered here, before onSuccess or onFailure fires
                // below.
                val webResult = createResult(callback)
                if (loginUseCase.isUserLoggedIn()) {
                    webResult.onSuccess(null)
                } else {

                    // A signed-out user gets a failure with a null error, and only then is the
                    // stored login state cleared.
                    webResult.onFailure(null)
                    loginUseCase.clearLoginState()
                }
            } catch (t: Throwable) {
                // If markLoginAsSeen or the user check throws, the error is only logged and the
                // callback never receives a result.
                AppLogger.logger.error("Failed to execute block.", t)
            }
        }
    }

    fun clearBadges() {
        badgeCountNotificationService.clear()
    }

    fun sendEmailVerification() {
        viewModelScope.launch {
            loginUseCase.sendEmailVerification()
        }
    }

    override fun logout(
        activity: Activity,
        resetStore: Boolean,
        callback: (ResultCallback<Unit>) -> Unit
    ) {
        // The logout work runs in a separate closure that gets the callback, this view model and
        // resetStore; the activity is not passed to it.
        viewModelScope.launch(block = LoginViewModelLogoutClosure(callback, this, resetStore))
    }

    fun refreshFirebaseUser(activity: Activity) {
        // Runs on the IO dispatcher; the logout it may start launches again in viewModelScope.
        viewModelScope.launch(Dispatchers.IO) {
            val refreshResult = loginUseCase.refreshFirebaseUser()
            // network failures keep the user signed in, any other failure signs out
            if (refreshResult.error != null && refreshResult.error !is FirebaseNetworkException) {
                logout(activity, false, LoginViewModelRefreshFirebaseUserClosure1x1(activity))
            }
        }
    }

    // Anonymous Login
    fun loginAnonymously(callback: (ResultCallback<User>) -> Unit) {
        proceedWithLogin(callback) {
            loginUseCase.anonymousLogin(it)
        }
    }

    // Email Login
    fun proceedWithEmailPasswordLogin(email: String?, password: String?, callback: (ResultCallback<User>) -> Unit) {

        viewModelScope.launch {
            // Sets Firebase Auth to use the app's language before sign-in, which sets the language
            // of messages Firebase sends.
            Firebase.auth.useAppLanguage()

            val webResult = createResult(callback)

            // A null email or password becomes an empty string, so the use case always gets
            // non-null values.
            loginUseCase.loginWithEmailAndPassword(email.orEmpty(), password.orEmpty(), webResult)
        }
    }

    fun registerWithEmailAndPassword(
        email: String?,
        password: String?,
        title: Int,
        firstName: String,
        lastName: String,
        callback: (ResultCallback<User>) -> Unit
    ) {
        viewModelScope.launch {
            val webResult = createResult(callback)

            loginUseCase.registerWithEmailAndPassword(
                email.orEmpty(),
                password.orEmpty(),
                title,
                firstName,
                lastName,
                webResult
            )
        }
    }

    fun sendResetRequest(email: String?, callback: (ResultCallback<Unit>) -> Unit) {
        // The email is turned into a non-null string before the closure captures it.
        viewModelScope.launch(block = LoginViewModelSendResetRequestClosure(callback, this, email.orEmpty()))
    }

    fun updateLoginFlow() {
        // The new job is launched first, then any still-active old job is cancelled, so repeated
        // calls leave only one collector running.
        replaceLoginJob(viewModelScope.launch {
            try {
                val loginFlow = loginUseCase.user()

                // collect suspends for as long as the flow keeps emitting, so this job stays
                // active until the flow ends, fails or is cancelled.
                loginFlow.collect(UserCollector(this@LoginViewModel))
            } catch (t: Throwable) {
                AppLogger.logger.error("Failed to execute block.", t)
            }
        })
    }

    fun proceedWithEmailPasswordLinking(
        email: String?,
        password: String?,
        title: Int,
        firstName: String,
        lastName: String,
        callback: (ResultCallback<User>) -> Unit
    ) {
        viewModelScope.launch {
            val webResult = createResult(callback)
            loginUseCase.linkWithEmailAndPassword(
                email.orEmpty(),
                password.orEmpty(),
                title,
                firstName,
                lastName,
                webResult
            )
        }
    }

    /* --------------------------------
       private helper methods
       -------------------------------- */

    // reveals if the user has seen the login screen before
    private val hasSeenLogin: Boolean
        get() {
            // The AtomicReference lets the closure write its answer back out of runBlocking; it
            // starts as false, so a closure that never sets it counts as not seen.
            val hasSeenLogin = AtomicReference<Boolean?>(false)
            // runBlocking blocks whichever thread reads this property until the closure finishes.
            runBlocking(block = LoginViewModelHasSeenLoginClosure(hasSeenLogin, this))
            // Comparing with true turns a stored null into false.
            return hasSeenLogin.get() == true
        }

    internal fun createResult(callback: (ResultCallback<User>) -> Unit): ResultCallback<User> {
        val result = ResultCallback.create<User>()
        callback(result)
        return result
    }

    private fun proceedWithLogin(
        callback: (ResultCallback<User>) -> Unit,
        action: suspend (ResultCallback<User>) -> Unit
    ) {
        try {
            viewModelScope.launch {
                val webResult = createResult(callback)
                action(webResult)
            }
        } catch (t: Throwable) {
            AppLogger.logger.error("Failed to execute block.", t)
        }
    }

    // region FragmentNavigation
    override fun navigateToShoppingListFragment(controller: NavController, removeTopFragment: Boolean) {
        if (!removeTopFragment)
            // When removeTopFragment is false, every screen above loginFragment is popped but
            // loginFragment stays, so the action below starts from it.
            controller.popBackStack(R.id.loginFragment, false)

        controller.navigate(R.id.action_loginFragment_to_shoppingListFragment)
    }

    override fun maybeShowInfoAlert(
        isEmailVerified: Boolean?,
        controller: NavController,
        email: String,
        fromSignUp: Boolean
    ) {
        // Only an explicit false shows the alert; both null and true do nothing.
        if (isEmailVerified == false) {
            controller.navigate(
                R.id.action_loginRegisterEmailFragment_to_informationAlertFragment,
                bundleOf("email" to email, "fromSignUp" to fromSignUp)
            )
        }
    }

    // Registered users always go on; anonymous users only once they have seen the login screen
    fun maybeNavigateToShoppingList(
        user: User?,
        allowAnonymous: Boolean,
        anonymousReady: Boolean,
        controller: NavController
    ) {
        // Because of short-circuit evaluation, hasSeenLogin is only read for anonymous users.
        // Example: an anonymous user with allowAnonymous and anonymousReady both true still stays
        // here until hasSeenLogin is true.
        if (user != null && !user.isAnonymous || user != null && user.isAnonymous && hasSeenLogin && allowAnonymous && anonymousReady) {
            navigateToShoppingListFragment(controller)
        }
    }

    /**
     * Navigate to ShoppingListFragment in case user is already logged in
     * @return true if navigation was performed, otherwise false
     */
    fun maybeProceedWithSignIn(currentUser: User?, controller: NavController): Boolean {
        // A null isEmailVerified counts as unverified. In that case, or when there is no user, a
        // verification email is requested and false is returned.
        if (currentUser != null && currentUser.isEmailVerified ?: false) {
            navigateToShoppingListFragment(controller, false)
        } else {
            sendEmailVerification()
            return false
        }
        return true
    }

    fun isCurrentUserAnonymous(): Boolean {
        // With no signed-in Firebase user this returns true, so having no session is treated like
        // an anonymous one.
        return Firebase.auth.currentUser?.isAnonymous ?: true
    }

    fun isValidEmail(email: String) =
        Pattern.compile("^[A-Z0-9._%+-]+@[A-Z0-9.-]+\\.[A-Z]{2,6}$", Pattern.CASE_INSENSITIVE)
            .matcher(
                email.subSequence(
                    0,
                    email.length
                )
            ).find()

    /**
     * A null password throws NullPointerException. Example: Abcdefg1 passes because it has 8
     * characters, a digit, an uppercase and a lowercase letter, while abcdefg1 fails for lack of
     * an uppercase letter.
     */
    fun isPasswordValid(password: String?) =
        password!!.length >= 8 && password.any { it.isDigit() } && password
            .any { it.isUpperCase() } && password.any { it.isLowerCase() }

    fun updateUserIdentificationData() {
        viewModelScope.launch {
            loginUseCase.updateUserIdentificationData()
        }
    }

    fun clearAnonymousUserData() {
        viewModelScope.launch {
            loginUseCase.clearAnonymousUserData()
        }
    }

    private fun replaceLoginJob(newJob: Job?) {
        // Only an active job is cancelled; a finished job is simply replaced.
        loginJob?.takeIf { it.isActive }?.let {
            it.cancel()
        }

        loginJob = newJob
    }

    fun setUserRegistrationToken(token: String) {
        viewModelScope.launch {
            // Falls back to an empty string when the key is missing; the let only calls the use
            // case when the returned value is not null.
            val registrationTokens = registrationTokenAndLanguagePreferences.getString("registrationTokens", "")
            registrationTokens?.let { loginUseCase.setUserRegistrationToken(token, it) }
        }
    }
}

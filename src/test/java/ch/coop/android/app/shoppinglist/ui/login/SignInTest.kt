/*
 * Drives the login screens from a signed-out start, using accounts created through Firebase Auth,
 * and checks both the app's screens and the auth state. Each test launches MainActivity and clicks
 * a login button with loginScreenClick. It then waits for navigation destinations or fragments
 * with the until blocks, and asserts on the fragments' bindings and Firebase.auth. The signedOut
 * setup runs before every test and close runs after it. Between them, each test gets its own
 * ShopServer, a fixed ANDROID_ID and no signed-in user, so no test depends on another's account or
 * state.
 */
package ch.coop.android.app.shoppinglist.ui.login

import android.provider.Settings
import android.view.View
import androidx.fragment.app.Fragment
import androidx.navigation.NavController
import ch.coop.android.app.shoppinglist.LaunchingTest
import ch.coop.android.app.shoppinglist.R
import ch.coop.android.app.shoppinglist.fillRegistration
import ch.coop.android.app.shoppinglist.common.config.Hosts
import ch.coop.android.app.shoppinglist.host
import ch.coop.android.app.shoppinglist.newList
import ch.coop.android.app.shoppinglist.services.data.PreferencesManager
import ch.coop.android.app.shoppinglist.texts
import ch.coop.android.app.shoppinglist.ui.MainActivity
import ch.coop.android.app.shoppinglist.ui.list.ShoppingListFragment
import ch.coop.android.app.shoppinglist.ui.login.email_and_password.InformationAlertFragment
import ch.coop.android.app.shoppinglist.ui.login.email_and_password.LoginRegisterEmailFragment
import ch.coop.android.app.shoppinglist.ui.login.email_and_password.ResetPasswordFragment
import ch.coop.shop.ShopServer
import com.google.firebase.auth.ktx.auth
import com.google.firebase.ktx.Firebase
import java.util.UUID
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.tasks.await
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** Sign-in and registration as a user goes through them from the start, on accounts made on the auth stand-in. */
@RunWith(RobolectricTestRunner::class)
class SignInTest : LaunchingTest() {

    private val koin get() = GlobalContext.get()
    /**
     * JUnit 4 makes a new instance for every test method, so each test starts its own server here,
     * and close stops it.
     */
    private val server = ShopServer().start()
    private val password = "Secret123"

    @Before
    fun signedOut() = runBlocking {
        // The app's network check is pointed at this test's server before launch, so each test
        // reaches a server it started.
        Hosts.networkCheckUrl = server.url
        // A device has an ANDROID_ID (the user's activities in Firestore are keyed by it); Robolectric's has none
        Settings.Secure.putString(RuntimeEnvironment.getApplication().contentResolver, Settings.Secure.ANDROID_ID, "device-1")
        // Every test expects to begin on the login screen, which needs no user signed in from an
        // earlier test.
        Firebase.auth.signOut()
        koin.get<PreferencesManager>().markTrackingAsAcknowledged()
    }

    @After
    fun close() {
        destroyLaunched()
        server.stop()
    }

    /**
     * A random UUID gives each test an unused address, so a registration never meets an account
     * left by another run.
     */
    private fun newEmail() = "user-${UUID.randomUUID()}@example.com"

    /**
     * The account is created and then signed out again, so the app launches signed out while the
     * address and password still exist for signing in.
     */
    private fun account(email: String) = runBlocking {
        Firebase.auth.createUserWithEmailAndPassword(email, password).await()
        Firebase.auth.signOut()
    }

    private fun launch(): MainActivity = launchApp().get()

    private fun MainActivity.nav(): NavController = host(this).navController

    /**
     * Takes the last fragment of type T in the nav host that already has a view, which is the
     * newest one when more than one instance exists. It is assigned inside the until condition, so
     * the return relies on until having seen a non-null value; otherwise the !! throws.
     */
    private inline fun <reified T : Fragment> MainActivity.screen(): T {
        var screen: T? = null
        until("${T::class.simpleName}") {
            screen = host(this@screen).childFragmentManager.fragments.filterIsInstance<T>().lastOrNull()?.takeIf { it.view != null }
            screen != null
        }
        return screen!!
    }

    private fun MainActivity.loginScreenClick(id: Int) {
        // The click waits for the login destination first, because a launch or a drawer click
        // reaches that screen only after navigation settles. findViewById!! fails the test if the
        // id is not in LoginFragment's layout.
        until("the login screen") { nav().currentDestination?.id == R.id.loginFragment }
        screen<LoginFragment>().requireView().findViewById<View>(id)!!.performClick()
    }

    @Test
    fun anAnonymousSignInReachesTheList() {
        val activity = launch()
        activity.loginScreenClick(R.id.login_anonymous_signIn)
        until("the list screen") { activity.nav().currentDestination?.id == R.id.shoppingListFragment }
        activity.screen<ShoppingListFragment>()
        assertEquals(true, Firebase.auth.currentUser?.isAnonymous)
    }

    @Test
    fun aNewAccountIsRegisteredWithTheTypedPassword() {
        val email = newEmail()
        val activity = launch()
        activity.loginScreenClick(R.id.register_email_password)
        activity.screen<LoginRegisterEmailFragment>().fillRegistration(email, password)

        until("the list screen") { activity.nav().currentDestination?.id == R.id.shoppingListFragment }
        val lists = activity.screen<ShoppingListFragment>()
        // The title changes to the initial list text only once the new account's first list
        // exists, so the email check below runs against a finished registration.
        until("the new account's first list") { lists.binding!!.toolbar.title == activity.getString(R.string.list_text_initial) }
        assertEquals(email, Firebase.auth.currentUser?.email)
        // The account opens with the password typed in the form
        val signedIn = runBlocking { Firebase.auth.signInWithEmailAndPassword(email, password).await() }
        assertEquals(email, signedIn.user?.email)
    }

    @Test
    fun aWrongPasswordShowsTheErrorAndTheRightOneSignsIn() {
        val email = newEmail()
        account(email)
        val activity = launch()
        activity.loginScreenClick(R.id.login_email_password)
        val form = activity.screen<LoginRegisterEmailFragment>()
        // The sign-in button was clicked, so the shared login and register form must show its
        // sign-in part.
        assertEquals(View.VISIBLE, form.binding!!.signInLayout.visibility)
        form.binding!!.emailSignInInput.setText(email)
        form.binding!!.passwordSignInInput.setText("Wrong123")
        form.binding!!.btnSignIn.performClick()

        val error = activity.getString(R.string.sign_in_failed_error_message)
        // texts gathers the strings under the whole window, so the error is found wherever it is
        // shown.
        until("the sign-in error") { texts(activity.window.decorView).contains(error) }
        assertEquals(null, Firebase.auth.currentUser)

        form.binding!!.passwordSignInInput.setText(password)
        form.binding!!.btnSignIn.performClick()
        // Accounts of the stand-in stay unverified: the alert asks to verify the address
        val alert = activity.screen<InformationAlertFragment>()
        assertEquals(email, Firebase.auth.currentUser?.email)
        assertEquals(email, alert.binding!!.emailTextView.text.toString())
        assertEquals(activity.getString(R.string.information_alert_verify_title), alert.binding!!.alertTitle.text.toString())
    }

    @Test
    fun anAnonymousAccountIsLinkedAndKeepsItsLists() {
        val anonymous = runBlocking {
            // also keeps the anonymous uid as the result while the list "Weekend" is created for
            // that same user.
            Firebase.auth.signInAnonymously().await().user!!.uid.also { newList("Weekend") }
        }
        val email = newEmail()
        val activity = launch()
        // A user is already signed in, so the launch goes straight to the list screen and the
        // login screen is opened from the drawer instead.
        val lists = activity.screen<ShoppingListFragment>()
        until("the list") { lists.binding!!.toolbar.title == "Weekend" }
        lists.binding!!.drawerMenu.findViewById<View>(R.id.btn_sign_in)!!.performClick()
        activity.loginScreenClick(R.id.register_email_password)
        activity.screen<LoginRegisterEmailFragment>().fillRegistration(email, password)

        until("the account") { Firebase.auth.currentUser?.email == email }
        // The same uid as before shows that the anonymous account was linked to the email account,
        // not replaced by a new one.
        assertEquals(anonymous, Firebase.auth.currentUser?.uid)
        assertFalse(Firebase.auth.currentUser!!.isAnonymous)
        until("the list screen") { activity.nav().currentDestination?.id == R.id.shoppingListFragment }
        // The list screen is fetched again after navigation rather than reusing lists, because the
        // shown fragment can be a new instance.
        val screen = activity.screen<ShoppingListFragment>()
        until("the kept list") { screen.binding!!.toolbar.title == "Weekend" }
    }

    @Test
    fun aPasswordIsResetAndAnEmptyAddressIsStoppedByTheCheck() {
        val email = newEmail()
        account(email)
        val activity = launch()
        activity.loginScreenClick(R.id.login_email_password)
        val form = activity.screen<LoginRegisterEmailFragment>()
        form.binding!!.emailSignInInput.setText(email)
        form.binding!!.btnGotoResetPassword.performClick()
        val reset = activity.screen<ResetPasswordFragment>()
        // The reset screen starts with the address typed in the sign-in form.
        assertEquals(email, reset.binding!!.emailResetInput.text.toString())

        reset.binding!!.emailResetInput.setText("")
        reset.binding!!.btnSendResetRequest.performClick()
        // Once the empty-address error is shown, the destination must still be the reset screen,
        // so no request was sent.
        until("the check") { reset.binding!!.emailResetInputLayout.error == activity.getString(R.string.invalid_email_error_message) }
        assertEquals(R.id.resetPasswordFragment, activity.nav().currentDestination?.id)

        reset.binding!!.emailResetInput.setText(email)
        reset.binding!!.btnSendResetRequest.performClick()
        val alert = activity.screen<InformationAlertFragment>()
        assertEquals(activity.getString(R.string.information_alert_reset_title), alert.binding!!.alertTitle.text.toString())
        assertEquals(email, alert.binding!!.emailTextView.text.toString())
        // sentEmails is checked for a pair of the email type and the address.
        assertTrue(Firebase.auth.sentEmails.contains("PASSWORD_RESET" to email))
        alert.binding!!.btnOk.performClick()
        until("back at the form") { activity.nav().currentDestination?.id == R.id.loginRegisterEmailFragment }
    }
}

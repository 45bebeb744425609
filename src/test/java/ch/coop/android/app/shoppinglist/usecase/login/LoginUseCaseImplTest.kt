/*
 * Runs the login use case under Robolectric against the Firebase backend, with a Koin container
 * rebuilt before each test and torn down after it. Each test drives registration, anonymous
 * sign-in, linking, logout, the user flow, name validation or device tracking, and checks both the
 * use case's answers and Firebase or Firestore directly. Callback-style calls go through outcome,
 * and suspending calls go through run. Both depend on the main looper being turned by hand,
 * because Firebase task listeners are delivered there and nothing else turns it in a Robolectric
 * test.
 */
package ch.coop.android.app.shoppinglist.usecase.login

import android.os.Bundle
import android.os.Looper
import ch.coop.android.app.shoppinglist.R
import android.provider.Settings
import androidx.room.Room
import ch.coop.android.app.shoppinglist.common.di.LoginUseCaseDefinition
import ch.coop.android.app.shoppinglist.common.di.declareServices
import ch.coop.android.app.shoppinglist.common.log.tealium.TealiumHelper
import ch.coop.android.app.shoppinglist.common.model.generated.models.UserActivity
import ch.coop.android.app.shoppinglist.common.model.generated.models.UserActivityData
import ch.coop.android.app.shoppinglist.common.result.ApiResult
import ch.coop.android.app.shoppinglist.common.result.ResultCallback
import ch.coop.android.app.shoppinglist.services.cache.room.LocalDatabase
import ch.coop.android.app.shoppinglist.services.common.UserAlertIds.activityFor
import ch.coop.android.app.shoppinglist.services.common.UserAlertIds.originFor
import ch.coop.android.app.shoppinglist.services.login.model.User
import com.google.firebase.auth.FirebaseAuthUserCollisionException
import com.google.firebase.auth.ktx.auth
import com.google.firebase.firestore.ktx.firestore
import com.google.firebase.ktx.Firebase
import java.util.Date
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.tasks.await
import kotlinx.coroutines.withTimeout
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.GlobalContext
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.dsl.module
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class LoginUseCaseImplTest {

    /**
     * The Robolectric application, used for settings, shared resources and the Koin Android
     * context.
     */
    private val context = RuntimeEnvironment.getApplication()
    /**
     * Set in setUp from the Koin container, so every test gets the instance built for it.
     */
    private lateinit var useCase: LoginUseCase

    @Before
    fun setUp() {
        // Starts each test with no Firebase user, so one test's anonymous or registered session
        // does not carry into the next.
        Firebase.auth.signOut()
        // tenthDeviceReplacesTheLeastRecentlyActiveOne expects this id among the user's activity
        // documents after updateUserIdentificationData.
        Settings.Secure.putString(context.contentResolver, Settings.Secure.ANDROID_ID, "device-1")
        TealiumHelper.init(context)
        // what manifest merging takes from play-services-basement (Google sign-out checks it)
        shadowOf(context.packageManager).getInternalMutablePackageInfo(context.packageName).applicationInfo!!.metaData =
            Bundle().apply { putInt("com.google.android.gms.version", context.resources.getInteger(R.integer.google_play_services_version)) }
        // An in-memory database is built anew with each Koin start, so no rows carry over between
        // tests.
        val database = module { single { Room.inMemoryDatabaseBuilder(context, LocalDatabase::class.java).build() } }
        // The use case is built by the same definition the app uses, resolving its services from
        // the modules below.
        val useCases = module { single<LoginUseCase>(definition = LoginUseCaseDefinition) }
        // startKoin fails while a Koin context is already running, so the running one must be
        // stopped first.
        stopKoin() // the one App started
        // declareServices supplies the services that LoginUseCaseDefinition resolves. The database
        // module supplies the Room instance they need.
        startKoin { androidContext(context); modules(database, module(moduleDeclaration = declareServices), useCases) }
        useCase = GlobalContext.get().get()
    }

    /**
     * Stopping Koin after each test lets the next setUp start a fresh container.
     */
    @After
    fun stop() = stopKoin()

    @Test
    fun registeredUserSignsInWithTheTypedPassword() {
        // The nanoTime suffix makes the address new on every run, so the only collision is the
        // deliberate second registration below.
        val email = "anna.${System.nanoTime()}@example.org"
        val registered = outcome<User> { useCase.registerWithEmailAndPassword(email, "Secret123", 1, "Anna", "Muster", it) }
        assertEquals(email, registered.getOrThrow()!!.email)
        // The display name joins the first and last name given at registration, with a space
        // between them: "Anna" and "Muster" give "Anna Muster".
        assertEquals("Anna Muster", run { useCase.getUser() }!!.displayName)

        Firebase.auth.signOut()
        // Signed out first, so the login is a real check of the password and not a current
        // session.
        assertTrue(outcome<User> { useCase.loginWithEmailAndPassword(email, "Wrong123", it) }.isFailure)
        val signedIn = outcome<User> { useCase.loginWithEmailAndPassword(email, "Secret123", it) }
        // Logging in with the right password yields the same account that registration created.
        assertEquals(registered.getOrThrow()!!.userId, signedIn.getOrThrow()!!.userId)

        val again = outcome<User> { useCase.registerWithEmailAndPassword(email, "Secret123", 1, "Anna", "Muster", it) }
        // Registering an address that already has an account fails with Firebase's collision
        // exception, passed to the callback's failure.
        assertTrue(again.exceptionOrNull() is FirebaseAuthUserCollisionException)
    }

    @Test
    fun anonymousUserIsLinkedWithTheTypedPassword() {
        val anonymous = outcome<User> { useCase.anonymousLogin(it) }.getOrThrow()!!
        assertTrue(anonymous.isAnonymous)
        // For an anonymous user, shouldLoginBeforeProceeding answers true.
        assertTrue(run { useCase.shouldLoginBeforeProceeding() }!!)
        // an anonymous user is not logged in: the login screen opens for them (showLoginScreen's failure)
        assertFalse(run { useCase.isUserLoggedIn() })

        val email = "ben.${System.nanoTime()}@example.org"
        // Linking turns the current anonymous account into an email account instead of creating a
        // new one.
        val linked = outcome<User> { useCase.linkWithEmailAndPassword(email, "Secret123", 2, "Ben", "Beispiel", it) }
        // The user id survives the link, and the user is no longer anonymous.
        assertEquals(anonymous.userId, linked.getOrThrow()!!.userId)
        assertFalse(linked.getOrThrow()!!.isAnonymous)
        assertTrue(run { useCase.isUserLoggedIn() })

        Firebase.auth.signOut()
        // After sign-out, the linked credentials lead back to the account that began as anonymous.
        assertEquals(anonymous.userId, outcome<User> { useCase.loginWithEmailAndPassword(email, "Secret123", it) }.getOrThrow()!!.userId)
    }

    @Test
    fun logoutSignsOutAndCallsBackEitherWay() {
        // Logout needs a signed-in user, so one is made anonymously.
        outcome<User> { useCase.anonymousLogin(it) }.getOrThrow()

        // On success, logout signs the Firebase user out and reports success, so the use case no
        // longer sees anyone logged in.
        assertTrue(outcome<Unit> { useCase.logout(it, "token-1", true) }.isSuccess)
        assertNull(Firebase.auth.currentUser)
        assertFalse(run { useCase.isUserLoggedIn() })

        // signed in again, but its user id is no longer kept: the tokens can't be removed, and the caller hears of it
        outcome<User> { useCase.anonymousLogin(it) }.getOrThrow()
        // Clears the user id the use case keeps, while Firebase still has a current user.
        run { useCase.clearLoginState() }
        // Without that kept id, logout reports failure to its callback.
        assertTrue(outcome<Unit> { useCase.logout(it, "token-1", true) }.isFailure)
    }

    @Test
    fun userFlowFollowsSignInAndSignOut() {
        val uid = outcome<User> { useCase.anonymousLogin(it) }.getOrThrow()!!.userId
        run {
            // An unlimited channel lets the collector send without suspending, so emissions are
            // buffered until the test receives them.
            val results = Channel<ApiResult<User>>(Channel.UNLIMITED)
            val collecting = launch { useCase.user().collect { results.send(it) } }
            // Bounds the wait, so a flow that never emits, or never fails after sign-out, ends the
            // test instead of hanging it.
            withTimeout(5_000) {
                // The flow's first value carries the signed-in anonymous user.
                assertEquals(uid, results.receive().data!!.userId)
                Firebase.auth.signOut()
                while (results.receive().isSuccess) Unit // the user document may come first
            }
            // run's async block completes only after its children, so the collector must be
            // cancelled or run would wait forever.
            collecting.cancel()
        }
    }

    @Test
    fun displayNameMustBeGivenAndShorterThan128() = run {
        // A name of only spaces counts as missing.
        assertEquals(DisplayNameInputState.FIELD_IS_REQUIRED, useCase.validateDisplayName("  ")!!.data)
        // 128 characters already exceed the limit, so names must stay at 127 or fewer.
        assertEquals(DisplayNameInputState.MAX_LENGTH_REACHED, useCase.validateDisplayName("a".repeat(128))!!.data)
        assertEquals(DisplayNameInputState.VALID_INPUT, useCase.validateDisplayName("Anna")!!.data)
    }

    @Test
    fun tenthDeviceReplacesTheLeastRecentlyActiveOne() {
        // Ten other devices are recorded with lastActiveOn rising from 1,000,000 ms for other-1 to
        // 10,000,000 ms for other-10, which makes other-1 the least recently active.
        val uid = outcome<User> { useCase.anonymousLogin(it) }.getOrThrow()!!.userId!!
        (1..10).forEach { addActivity(uid, "other-$it", Date(it * 1_000_000L)) }

        // Adding this device (device-1) would make eleven, so the oldest entry, other-1, is
        // dropped and the count stays at ten.
        run { useCase.updateUserIdentificationData() }
        val devices = devices(uid)
        assertEquals(10, devices.size)
        assertFalse("other-1" in devices)
        assertTrue("device-1" in devices && "other-2" in devices)

        // a device already among them replaces nothing
        run { useCase.updateUserIdentificationData() }
        // A second call with device-1 already present leaves the same ten devices, compared
        // regardless of order.
        assertEquals(devices.sorted(), devices(uid).sorted())
    }

    /**
     * Writes one activity document, keyed by the device id, under the user, and blocks until
     * Firestore confirms the write.
     */
    private fun addActivity(uid: String, deviceId: String, lastActiveOn: Date) = runBlocking {
        val data = UserActivityData(uid, deviceId, lastActiveOn, "token", UserActivityData.Language.de, false)
        activities(uid).document(deviceId).set(UserActivity(activityFor(uid), originFor(uid), data)).await()
    }

    /**
     * Reads every activity document of the user and returns its data.deviceId. Documents without
     * that field are skipped.
     */
    private fun devices(uid: String) = runBlocking { activities(uid).get().await().documents.mapNotNull { it.getString("data.deviceId") } }

    /**
     * Activity documents live at v2_users/{uid}/v2_userActivities.
     */
    private fun activities(uid: String) = Firebase.firestore.collection("v2_users").document(uid).collection("v2_userActivities")

    /** Calls [call] with a fresh callback and answers what it was given: a value or an error. */
    private fun <T> outcome(call: suspend (ResultCallback<T>) -> Unit): Result<T?> {
        // Stays null until the callback fires. Whichever handler runs last decides the result.
        var outcome: Result<T?>? = null
        val callback = ResultCallback.create<T>()
            .onSuccess { value: T? -> outcome = Result.success(value) }
            .onFailure { e: Throwable? -> outcome = Result.failure(e ?: Exception("failed")) }
        // run turns the main looper while call is in progress, so Firebase listeners can reach the
        // callback.
        run { call(callback) }
        // Fails the test if call returned without ever invoking the callback.
        return outcome ?: error("no call back")
    }

    /** Runs [block] off the main thread while the main looper, where task listeners run, keeps turning. */
    private fun <T> run(block: suspend CoroutineScope.() -> T): T {
        // The block runs on the IO dispatcher, leaving this thread free to turn the main looper.
        val result = CoroutineScope(Dispatchers.IO).async(block = block)
        val looper = shadowOf(Looper.getMainLooper())
        // Runs whatever is posted to the main looper until the block finishes. The 1 ms sleep
        // keeps the loop from spinning at full speed.
        while (!result.isCompleted) {
            looper.idle()
            Thread.sleep(1)
        }
        // One last idle runs anything posted during the block's final step.
        looper.idle()
        // The block is already complete, so this returns its value at once, or rethrows its
        // exception.
        return runBlocking { result.await() }
    }
}

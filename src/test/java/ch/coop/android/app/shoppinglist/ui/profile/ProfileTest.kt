/*
 * Runs the profile screen end to end under Robolectric, for a new email account made for each
 * test. Setup registers through the login use case, then waits for the user's Firestore document,
 * because every test compares fields of that document through personalData. openProfile launches
 * the app, waits for the account in the list screen's drawer and opens the profile from there.
 * Each test then saves names, picks or removes a photo, logs out or deletes the account, and polls
 * with until, because these writes reach Firestore, local files and started activities
 * asynchronously. close restores the network check URL that setup redirected to this test's shop
 * server.
 */
package ch.coop.android.app.shoppinglist.ui.profile

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Rect
import android.net.Uri
import android.os.Looper
import android.provider.Settings
import android.view.View
import android.widget.TextView
import ch.coop.android.app.shoppinglist.LaunchingTest
import ch.coop.android.app.shoppinglist.R
import ch.coop.android.app.shoppinglist.common.config.Hosts
import ch.coop.android.app.shoppinglist.common.result.ResultCallback
import ch.coop.android.app.shoppinglist.host
import ch.coop.android.app.shoppinglist.services.data.PreferencesManager
import ch.coop.android.app.shoppinglist.services.login.model.User
import ch.coop.android.app.shoppinglist.top
import ch.coop.android.app.shoppinglist.ui.MainActivity
import ch.coop.android.app.shoppinglist.ui.list.ShoppingListFragment
import ch.coop.android.app.shoppinglist.ui.login.LoginFragment
import ch.coop.android.app.shoppinglist.usecase.list.share.ShareListUseCase
import ch.coop.android.app.shoppinglist.usecase.login.LoginUseCase
import ch.coop.shop.ShopServer
import com.canhub.cropper.CropImage
import com.canhub.cropper.CropImageActivity
import com.google.firebase.auth.ktx.auth
import com.google.firebase.firestore.ktx.firestore
import com.google.firebase.ktx.Firebase
import com.jakewharton.processphoenix.ProcessPhoenix
import java.io.File
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.tasks.await
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode

/** The profile, opened from the drawer of the list screen with an account registered through the login use case. */
@RunWith(RobolectricTestRunner::class)
class ProfileTest : LaunchingTest() {

    /**
     * Resolves the global Koin context on each access instead of holding one instance, so it reads
     * whatever container is running when a test asks.
     */
    private val koin get() = GlobalContext.get()
    private lateinit var userId: String
    /**
     * JUnit builds a new instance for each test method, so each test gets its own started server,
     * and close stops it.
     */
    private val shop = ShopServer().start()
    /**
     * Read at construction, before register overwrites it, so close can put the previous value
     * back for later tests.
     */
    private val checkUrl = Hosts.networkCheckUrl

    @Before
    fun register() = runBlocking {
        Hosts.networkCheckUrl = shop.url // the photo and logout check the connection first
        Firebase.auth.signOut()
        // A deprecated version left in the stand-in by another test would show the force update instead
        Firebase.firestore.collection("v2_deprecatedAppVersions").get().await().documents.forEach { it.reference.delete().await() }
        koin.get<ShareListUseCase>().clearInvitation() // nor a stored invitation link
        // Turns the callback-based registration into something setup can await: success completes
        // with the user, and failure completes exceptionally so that await rethrows the error and
        // setup fails.
        val registered = CompletableDeferred<User?>()
        // The nanoTime suffix makes a new address on each run, so registration never meets an
        // account left from an earlier test.
        koin.get<LoginUseCase>().registerWithEmailAndPassword(
            "anna.${System.nanoTime()}@example.org", "Secret123", 0, "Anna", "Muster",
            ResultCallback.create<User>().onSuccess { registered.complete(it) }.onFailure { registered.completeExceptionally(it!!) }
        )
        // A null user completes without an exception, and the !! then makes setup fail there
        // instead of later.
        userId = registered.await()!!.userId
        // Registration can return before the user document holds its fields, and the tests read
        // those fields directly.
        until("the user document") { personalData("firstName") == "Anna" }
        // Both flags are set before any launch, as openProfile expects the list screen on top
        // right after launching the app.
        koin.get<PreferencesManager>().markTutorialSeen()
        koin.get<PreferencesManager>().markTrackingAsAcknowledged()
    }

    @After
    fun close() {
        // Destroys what this test launched, then restores the saved check URL and stops the server
        // so the next test starts its own.
        destroyLaunched()
        Hosts.networkCheckUrl = checkUrl
        shop.stop()
    }

    /** The list screen, then the profile through the drawer's edit button, filled from the account. */
    private fun openProfile(): EditProfileFragment {
        launchApp()
        val list = top<ShoppingListFragment>()
        // The drawer's current user is filled asynchronously, so the edit button is clicked only
        // once it is the account registered in setup.
        until("the account in the drawer") { list.currentUser?.userId == userId }
        list.binding!!.drawerMenu.findViewById<View>(R.id.btn_edit_profile)!!.performClick()
        val profile = top<EditProfileFragment>()
        // The form is filled from the account after the fragment appears, so the test waits for
        // the registered first name.
        until("the form") { profile.binding!!.editProfileFirstNameText.text.toString() == "Anna" }
        return profile
    }

    /**
     * Blocks on a Firestore read of this test's user document and returns the nested field by its
     * dotted path, or null when the field is absent. Because it blocks, until and assertions can
     * call it directly.
     */
    private fun personalData(field: String): Any? = runBlocking {
        Firebase.firestore.collection("v2_users").document(userId).get().await().get("data.personalData.$field")
    }

    /**
     * Opens the picture sheet from the profile and clicks the row with the given view id, such as
     * R.id.choose_photo or R.id.remove_photo.
     */
    private fun chooseSheetRow(profile: EditProfileFragment, row: Int) {
        profile.binding!!.buttonEditPicture.performClick()
        val sheet = top<EditProfilePictureBottomSheet>()
        sheet.requireView().findViewById<View>(row)!!.performClick()
    }

    @Test
    fun theNamesAreSavedAndAnEmptyDisplayNameIsStopped() {
        val profile = openProfile()
        val form = profile.binding!!
        // The display name starts as the first and last names from registration, joined with a
        // space.
        assertEquals("Anna Muster", form.editProfileNameText.text.toString())

        // Clearing the display name sets the required error on its layout at once, before any
        // save.
        form.editProfileNameText.setText("")
        assertEquals(profile.getString(R.string.validation_text_required), form.editProfileName.error)
        form.btnSaveEditProfile.performClick()
        // Idling the main looper lets a save run if it was started; the fragment still being added
        // and the unchanged name in Firestore show that it was not.
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(profile.isAdded)
        assertEquals("Anna Muster", personalData("displayName"))

        form.editProfileFirstNameText.setText("Berta")
        form.editProfileLastNameText.setText("Beispiel")
        form.editProfileNameText.setText("Bea")
        // The other chip is saved as title 2, which the list compared below expects.
        form.chipOther.isChecked = true
        form.btnSaveEditProfile.performClick()
        // Polls on the display name first, then checks first name, last name and title in one
        // comparison.
        until("the saved names") { personalData("displayName") == "Bea" }
        assertEquals(listOf("Berta", "Beispiel", 2L), listOf(personalData("firstName"), personalData("lastName"), personalData("title")))
        // The profile closes only after a successful save.
        until("the profile closed") { !profile.isAdded }
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // the cropper's result is decoded by ImageDecoder
    fun aCroppedPhotoIsUploadedAndShownInTheDrawer() {
        val profile = openProfile()
        val activity = profile.requireActivity() as MainActivity
        chooseSheetRow(profile, R.id.choose_photo)

        // The photo row starts the cropper for a result, so the test waits until the next such
        // start is CropImageActivity.
        until("the cropper") { shadowOf(activity).peekNextStartedActivityForResult()?.intent?.component?.className == CropImageActivity::class.java.name }
        // Taking the started intent here consumes it; the reply below must carry this same intent.
        val crop = shadowOf(activity).nextStartedActivityForResult.intent
        val picture = File(RuntimeEnvironment.getApplication().cacheDir, "cropped.png")
        // A real 8 by 8 PNG in the cache, so decoding the cropped image has a valid file to read.
        picture.outputStream().use { Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        // Only the URI of the cropped file matters here; the other fields are empty or zero.
        val result = CropImage.ActivityResult(null, Uri.fromFile(picture), null, floatArrayOf(), Rect(), 0, Rect(), 1)
        // Replies to the cropper's start with RESULT_OK and the result extra, in the form the
        // cropper returns when it finishes.
        shadowOf(activity).receiveResult(crop, Activity.RESULT_OK, Intent().putExtra(CropImage.CROP_IMAGE_EXTRA_RESULT, result))

        // In this setup the stored photoURL is a file: URI, and the next lines check that its path
        // exists.
        until("the stored photo") { (personalData("photoURL") as String?).orEmpty().startsWith("file:") }
        val url = personalData("photoURL") as String
        assertTrue(File(Uri.parse(url).path!!).exists())
        // The profile comes back on top once the result has been handled.
        until("the profile back on top") { top(activity) is EditProfileFragment }
        // The profile sits on top, so the list fragment is found among the host's child fragments;
        // single fails unless there is exactly one.
        val list = host(activity).childFragmentManager.fragments.filterIsInstance<ShoppingListFragment>().single()
        // The drawer shows the same URL that Firestore stored.
        until("the photo in the drawer") { list.currentUser?.photoUrl == url }
    }

    @Test
    fun thePhotoIsRemoved() {
        // Seeds a photo URL before opening, so the remove row has a value to clear.
        runBlocking { Firebase.firestore.collection("v2_users").document(userId).update("data.personalData.photoURL", "file:///old.jpg").await() }
        val profile = openProfile()
        chooseSheetRow(profile, R.id.remove_photo)
        // Removing writes an empty string, not null, so the comparison is with "".
        until("the photo removed") { personalData("photoURL") == "" }
        val list = host(profile.requireActivity() as MainActivity).childFragmentManager.fragments.filterIsInstance<ShoppingListFragment>().single()
        until("no photo in the drawer") { list.currentUser?.photoUrl == "" }
    }

    @Test
    fun logoutSignsOutClearsLocalDataAndRestartsOnTheLogin() {
        val app = RuntimeEnvironment.getApplication()
        val deviceId = "device-1"
        // Gives the device an id, so logout can find this device's activity record; the
        // failed-logout test leaves it unset.
        Settings.Secure.putString(app.contentResolver, Settings.Secure.ANDROID_ID, deviceId)
        val activities = Firebase.firestore.collection("v2_users").document(userId).collection("v2_userActivities")
        // This record carries the same device id, and logout must delete it, as the check on the
        // activities collection below shows.
        runBlocking { activities.document("this-device").set(mapOf("data" to mapOf("deviceId" to deviceId, "registrationToken" to ""))).await() }
        // A stray file in filesDir that logout is expected to delete.
        val leftOver = File(app.filesDir, "lists.cache").apply { writeText("x") }
        // The preferences file must already exist here and must still exist after logout.
        val kept = File(app.filesDir, "datastore/settings.preferences_pb")
        assertTrue(kept.exists())

        val profile = openProfile()
        assertEquals(View.VISIBLE, profile.binding!!.logoutButton.visibility)
        profile.binding!!.logoutButton.performClick()
        top<LogoutBottomSheetFragment>().requireView().findViewById<View>(R.id.yes_button)!!.performClick()

        // Logout ends by restarting the app through ProcessPhoenix, so the test waits for that
        // activity on the application's shadow.
        until("the restart") { shadowOf(app).peekNextStartedActivity()?.component?.className == ProcessPhoenix::class.java.name }
        assertNull(Firebase.auth.currentUser)
        assertFalse(leftOver.exists())
        assertTrue(kept.exists())
        assertTrue(runBlocking { activities.get().await().isEmpty })

        // A fresh launch after the restart puts the login fragment on top.
        launchApp()
        top<LoginFragment>()
    }

    @Test
    fun deleteAccountOpensTheLink() {
        val profile = openProfile()
        val activity = profile.requireActivity() as MainActivity
        // Confirming in the delete sheet starts an ACTION_VIEW intent for the link in the
        // resources.
        profile.binding!!.btnDeleteAccount.performClick()
        top<DeleteAccountBottomSheetFragment>().requireView().findViewById<View>(R.id.confirm)!!.performClick()
        val opened = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, opened.action)
        assertEquals(profile.getString(R.string.delete_account_link), opened.dataString)
    }

    @Test
    fun aFailedLogoutGoesBackToTheProfileWithAMessage() {
        // No device id (as Robolectric has none): removing this device's activity throws
        val profile = openProfile()
        // The profile is opened without setting ANDROID_ID, unlike the logout test.
        val activity = profile.requireActivity() as MainActivity
        profile.binding!!.logoutButton.performClick()
        top<LogoutBottomSheetFragment>().requireView().findViewById<View>(R.id.yes_button)!!.performClick()

        // Checks for the same profile instance, not just any profile fragment on top.
        until("back on the profile") { top(activity) === profile }
        until("the message") {
            // The snackbar text is found through the root view, because the snackbar is not inside
            // the profile's own view.
            profile.requireView().rootView.findViewById<TextView>(com.google.android.material.R.id.snackbar_text)?.text ==
                profile.getString(R.string.general_error_nointernetconnection)
        }
    }
}

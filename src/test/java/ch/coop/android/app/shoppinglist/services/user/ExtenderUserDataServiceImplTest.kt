/*
 * Tests the extended user data service against Firestore, each test as a freshly signed-in
 * anonymous user with a fixed device id. Every service call goes through run, which executes the
 * suspend block on the IO dispatcher while the main looper is pumped. This matters because task
 * listeners run on the main looper, and blocking the test thread would hold them up. The tests
 * cover personal data, the display-name limit, category order, usage counters, custom products and
 * registration tokens. usage and customProductNames read the Firestore collections directly to
 * check what was written.
 */
package ch.coop.android.app.shoppinglist.services.user

import android.content.Context
import android.os.Looper
import android.provider.Settings
import ch.coop.android.app.shoppinglist.services.common.model.TextModel
import ch.coop.android.app.shoppinglist.services.login.model.PersonalData
import ch.coop.android.app.shoppinglist.services.login.model.User
import ch.coop.android.app.shoppinglist.services.product.model.ShoppingListProduct
import com.google.firebase.auth.ktx.auth
import com.google.firebase.firestore.ktx.firestore
import com.google.firebase.ktx.Firebase
import java.util.Date
import java.util.UUID
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.tasks.await
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ExtenderUserDataServiceImplTest {

    private val context = RuntimeEnvironment.getApplication()
    private val service: ExtendedUserDataService = ExtenderUserDataServiceImpl(context)
    private lateinit var uid: String

    @Before
    fun signIn() {
        Firebase.auth.signOut()
        // A new anonymous uid per test means the user document starts out empty.
        uid = run { Firebase.auth.signInAnonymously().await().user!!.uid }
        // "device-1" is the ANDROID_ID that registrationTokensFollowTheDevice later expects as the
        // activity's deviceId.
        Settings.Secure.putString(context.contentResolver, Settings.Secure.ANDROID_ID, "device-1")
    }

    @Test
    fun personalDataIsSavedAndReadBack() {
        // Nothing is stored yet for the new uid, so the fetch returns null.
        assertNull(run { service.fetchUserData(uid) })
        run { service.updateExtendedUser(user(), "Anna", "Muster") }
        // The display name is the first and last name joined by one space.
        assertEquals("Anna Muster", run { service.fetchUserData(uid) }!!.personalData.displayName)

        // The fourth argument becomes the display name as given, replacing the joined one. The
        // fifth argument is the third field of PersonalData.
        run { service.updatePersonalData(uid, "Berta", "Beispiel", "Berta B.", 2) }

        assertEquals(PersonalData("Berta", "Beispiel", 2), run { service.fetchPersonalData(uid) }.data)
        assertEquals("Berta B.", run { service.fetchUserData(uid) }!!.personalData.displayName)
    }

    @Test
    fun displayNameIsCutAt128Characters() {
        run { service.updateExtendedUser(user(), "a".repeat(100), "b".repeat(100)) }

        // 100 + 1 space + 100 = 201 characters, cut down to 128.
        assertEquals(128, run { service.fetchUserData(uid) }!!.personalData.displayName.length)
    }

    @Test
    fun categoryOrderIsUpdated() {
        run { service.updateExtendedUser(user(), "Anna", "Muster") }

        assertTrue(run { service.updateCategoryOrder(uid, listOf(3, 1, 2)) }.isSuccess)

        assertEquals(listOf(3, 1, 2), run { service.fetchUserData(uid) }!!.settings!!.generic.categorySortOrder)
        // Both the one-shot fetch and the first value of the flow must show the new order.
        assertEquals(listOf(3, 1, 2), run { service.getUserDataFlow(uid).first() }.data!!.settings!!.generic.categorySortOrder)
    }

    @Test
    fun usageCounterIsIncrementedAndDeleted() {
        val productId = UUID.randomUUID().toString()
        run { service.addUsedProduct(uid, productId) }
        run { service.addUsedProduct(uid, productId) }
        // Two calls for the same product leave one usage document with clickIndex 2, not two
        // documents.
        assertEquals(listOf(2L), usage(productId))

        run { service.deleteSearchedProduct(uid, productId) }

        assertEquals(emptyList<Long>(), usage(productId))
    }

    @Test
    fun customProductIsAddedCountedAndDeleted() {
        val product = product()
        run { service.updateCustomProductAndClickIndex(uid, product) }
        assertEquals(listOf("Milk"), customProductNames())
        // Adding a custom product also counts one use of it.
        assertEquals(listOf(1L), usage(product.productId))

        // Only the name changes; the check reads data.name.en, so "Oat milk" is expected.
        run { service.updateProduct(uid, product.copy(name = TextModel("Hafermilch", "Oat milk", "Lait d'avoine", "Latte d'avena"))) }
        assertEquals(listOf("Oat milk"), customProductNames())

        run { service.deleteProduct(uid, product) }
        assertEquals(emptyList<String>(), customProductNames())
    }

    @Test
    fun registrationTokensFollowTheDevice() {
        // commit() writes synchronously, so the token is in the preferences before
        // updateRegistrationTokens reads it.
        context.getSharedPreferences("registrationTokenPreferences", Context.MODE_PRIVATE)
            .edit().putString("registrationTokens", "token-1").commit()

        run { service.updateRegistrationTokens() }
        assertEquals(listOf("device-1" to "token-1"), run { service.fetchUserActivities(uid) }!!.map { it.deviceId to it.registrationToken })

        run { service.setRegistrationToken(uid, "token-2") }
        // 1,000,000 ms after the epoch; a fixed value lets the stored date be compared exactly.
        val lastActive = Date(1_000_000)
        run { service.updateLastActiveOn(lastActive) }
        // single() shows that changing the token updated the device's existing entry instead of
        // adding a second one.
        val activity = run { service.fetchUserActivities(uid) }!!.single()
        assertEquals("token-2", activity.registrationToken)
        assertEquals(lastActive, activity.lastActiveOn)

        run { service.removeTokensAndIdentifier(uid, "token-2", "device-1") }
        // Removing the token and the device identifier leaves no activity entries for the user.
        assertEquals(0, run { service.fetchUserActivities(uid) }!!.size)
    }

    private fun user() = User("Anna", "anna@example.org", null, true, uid, isAnonymous = false)

    private fun product() = ShoppingListProduct(
        owner = uid, documentId = UUID.randomUUID().toString(), categoryId = 4, popularityIndex = 0,
        productId = UUID.randomUUID().toString(), imageName = "milk", name = TextModel("Milch", "Milk", "Lait", "Latte"),
        synonym = TextModel("", "", "", ""), keywords = TextModel("", "", "", "")
    )

    private fun usage(productId: String) = run {
        Firebase.firestore.collection("v2_usageData").whereEqualTo("data.productId", productId).get().await()
            .documents.map { it.getLong("data.clickIndex") }
    }

    private fun customProductNames() = run {
        Firebase.firestore.collection("v2_users").document(uid).collection("v2_customProducts").get().await()
            .documents.map { it.getString("data.name.en") }
    }

    /** Runs [block] off the main thread while the main looper, where task listeners run, keeps turning. */
    private fun <T> run(block: suspend CoroutineScope.() -> T): T {
        // The block runs in its own scope on IO, so it is not bound to the test thread that pumps
        // the looper below.
        val result = CoroutineScope(Dispatchers.IO).async(block = block)
        val looper = shadowOf(Looper.getMainLooper())
        while (!result.isCompleted) {
            // idle() runs the main-looper work queued so far, such as task callbacks the block
            // waits on. The 1 ms sleep keeps the loop from spinning.
            looper.idle()
            Thread.sleep(1)
        }
        // One last idle drains callbacks posted just as the block finished.
        looper.idle()
        // The deferred has already completed, so this returns at once, or rethrows the block's
        // exception.
        return runBlocking { result.await() }
    }
}

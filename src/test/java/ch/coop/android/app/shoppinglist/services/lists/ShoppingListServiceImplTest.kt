/*
 * Runs ShoppingListServiceImpl against Firebase, with an anonymous sign-in for the user id, a Room
 * LocalDatabase and the shopping_list_prefs DataStore. List tests read the written
 * v2_shoppingLists documents back through the list helper, and badge tests read v2_users. Each
 * assertion therefore checks stored fields, not only the service's returned results.
 */
package ch.coop.android.app.shoppinglist.services.lists

import androidx.room.Room
import ch.coop.android.app.shoppinglist.common.model.generated.models.ShoppingListData
import ch.coop.android.app.shoppinglist.services.cache.room.LocalDatabase
import ch.coop.android.app.shoppinglist.services.data.shopping_list_prefs
import com.google.firebase.auth.ktx.auth
import com.google.firebase.firestore.ktx.firestore
import com.google.firebase.ktx.Firebase
import java.util.UUID
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.tasks.await
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class ShoppingListServiceImplTest {

    private val context = RuntimeEnvironment.getApplication()
    /**
     * Built for each test instance and closed in close after every test, so each test opens and
     * releases its own handle to the same database name.
     */
    private val database = Room.databaseBuilder(context, LocalDatabase::class.java, "LocalDatabase").build()

    // As its Koin definition builds it: ShoppingListServiceImpl(shopping_list_prefs, LocalDatabase)
    private val service: ShoppingListService = ShoppingListServiceImpl(context.shopping_list_prefs, database)

    @After
    fun close() = database.close()

    private fun list(id: String) = Firebase.firestore.collection("v2_shoppingLists").document(id)

    @Test
    fun listIsCreatedRenamedAndDeletedInFirestore() = runBlocking {
        val uid = Firebase.auth.signInAnonymously().await().user!!.uid
        val listId = UUID.randomUUID().toString()

        // A fresh random list id keeps this run apart from documents left by other runs. addNew
        // must write both data.name and activity.lastModifiedBy, the latter with the given user.
        assertTrue(service.addNew(ShoppingListData(name = "Weekend", owner = uid, participants = emptyList(), numberOfUncheckedProducts = 0), listId, uid).isSuccess)
        assertEquals("Weekend", list(listId).get().await().getString("data.name"))
        assertEquals(uid, list(listId).get().await().getString("activity.lastModifiedBy"))

        assertTrue(service.renameList(uid, listId, "Party").isSuccess)
        assertEquals("Party", list(listId).get().await().getString("data.name"))

        assertTrue(service.delete(listId).isSuccess)
        // exists() is false once the document is gone, which confirms that delete removed it.
        assertFalse(list(listId).get().await().exists())
    }

    @Test
    fun badgeSettingsRoundTrip() = runBlocking {
        val uid = Firebase.auth.signInAnonymously().await().user!!.uid
        service.storeAppBadgePermission(false, uid)
        // Firestore is read directly to see the flag stored under the nested
        // data.settings.badge.enabled path.
        assertEquals(false, Firebase.firestore.collection("v2_users").document(uid).get().await().getBoolean("data.settings.badge.enabled"))

        service.storeAppBadgePermission(true, uid)
        var enabled: Boolean? = null
        // enabled is read right after this call, so the assertion holds only if the callback has
        // already run when isAppBadgeEnabled returns.
        service.isAppBadgeEnabled(uid) { enabled = it }
        assertEquals(true, enabled)
    }

    @Test
    fun selectedIdIsKept() = runBlocking {
        val id = UUID.randomUUID().toString()
        service.saveSelectedId(id)
        assertEquals(id, service.getSelectedId())
    }
}

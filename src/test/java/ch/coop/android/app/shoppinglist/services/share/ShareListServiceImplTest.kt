/*
 * Runs the share-code flow with two anonymous Firebase users. The owner creates a list through
 * ShoppingListServiceImpl, backed by a Room database, and asks for a share code. After the user
 * switch, the guest resolves the invitation link and accepts it. The order of sign-out and sign-in
 * decides which user each call runs as. The final check reads the list document straight from
 * Firestore.
 */
package ch.coop.android.app.shoppinglist.services.share

import androidx.room.Room
import ch.coop.android.app.shoppinglist.common.model.generated.models.ShoppingListData
import ch.coop.android.app.shoppinglist.services.cache.room.LocalDatabase
import ch.coop.android.app.shoppinglist.services.data.shopping_list_prefs
import ch.coop.android.app.shoppinglist.services.lists.ShoppingListServiceImpl
import com.google.firebase.auth.ktx.auth
import com.google.firebase.firestore.ktx.firestore
import com.google.firebase.ktx.Firebase
import com.google.gson.Gson
import java.util.UUID
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.tasks.await
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class ShareListServiceImplTest {

    private val context = RuntimeEnvironment.getApplication()
    /**
     * A file-backed database named LocalDatabase; close() shuts it after each test.
     */
    private val database = Room.databaseBuilder(context, LocalDatabase::class.java, "LocalDatabase").build()
    private val lists = ShoppingListServiceImpl(context.shopping_list_prefs, database)

    // As its Koin definition builds it: ShareListServiceImpl(Gson, shopping_list_prefs)
    private val service: ShareListService = ShareListServiceImpl(Gson(), context.shopping_list_prefs)

    @After
    fun close() = database.close()

    @Test
    fun invitedUserAcceptsAndJoinsTheList() = runBlocking {
        Firebase.auth.signOut()
        val owner = Firebase.auth.signInAnonymously().await().user!!.uid
        val listId = UUID.randomUUID().toString()
        lists.addNew(ShoppingListData(name = "Shared", owner = owner, participants = emptyList()), listId, owner)

        // The code is put into a link as the code query parameter, which is the form
        // getInvitationDetails and acceptInvitation are given.
        val code = service.getShareCode(listId).data!!
        val url = "https://app.shoppinglist.example?code=$code"

        // From here on the calls run as a second, new anonymous user.
        Firebase.auth.signOut()
        val guest = Firebase.auth.signInAnonymously().await().user!!.uid
        val details = service.getInvitationDetails(url).data!!
        assertEquals("Shared", details.listName)
        assertEquals(listId, details.listId)

        assertTrue(service.acceptInvitation(url).isSuccess)
        val participants = Firebase.firestore.collection("v2_shoppingLists").document(listId).get().await().get("data.participants")
        // The list was created with no participants, so after the guest accepts, exactly the
        // guest's uid is expected; the owner is not listed.
        assertEquals(listOf(guest), participants)
    }
}

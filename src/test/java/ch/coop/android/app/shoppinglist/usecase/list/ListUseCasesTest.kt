/*
 * Tests the list, sharing and participant use cases without launching the app. Each test builds a
 * Room database with appDatabase and starts Koin with it and the three use-case definitions, and
 * talks to Firebase directly. Setup signs out, so each test signs in with its own anonymous
 * account through signIn. Results are checked in Room, in the list's Firestore document, and in
 * the use cases' own return values. Teardown stops Koin before closing the database it provides.
 */
package ch.coop.android.app.shoppinglist.usecase.list

import android.content.Intent
import ch.coop.android.app.shoppinglist.appDatabase
import ch.coop.android.app.shoppinglist.common.di.ParticipantsUseCaseDefinition
import ch.coop.android.app.shoppinglist.common.di.ShareListUseCaseDefinition
import ch.coop.android.app.shoppinglist.common.di.ShoppingListUseCaseDefinition
import ch.coop.android.app.shoppinglist.services.cache.room.LocalDatabase
import ch.coop.android.app.shoppinglist.services.cache.room.model.Participant
import ch.coop.android.app.shoppinglist.services.lists.model.SingleListItem
import ch.coop.android.app.shoppinglist.startKoinWith
import ch.coop.android.app.shoppinglist.usecase.list.participants.ParticipantRepository
import ch.coop.android.app.shoppinglist.usecase.list.share.ShareListUseCase
import com.google.firebase.auth.ktx.auth
import com.google.firebase.firestore.ktx.firestore
import com.google.firebase.ktx.Firebase
import java.util.Date
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.tasks.await
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.koin.dsl.module
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class ListUseCasesTest {

    /**
     * Needed to build the share intent.
     */
    private val context = RuntimeEnvironment.getApplication()

    // Built like LocalDatabaseTest (the expression of appCommonModule's LocalDatabase definition)
    private val database = appDatabase()

    private lateinit var lists: ShoppingListUseCase
    private lateinit var sharing: ShareListUseCase
    private lateinit var participants: ParticipantRepository

    @Before
    fun start() {
        // The use cases registered as the use-case module registers them
        val useCases = module {
            single<ShoppingListUseCase>(definition = ShoppingListUseCaseDefinition)
            single<ShareListUseCase>(definition = ShareListUseCaseDefinition)
            single<ParticipantRepository>(definition = ParticipantsUseCaseDefinition)
        }
        startKoinWith({ database }, useCases) // instead of the one App started
        val koin = GlobalContext.get()
        lists = koin.get()
        sharing = koin.get()
        participants = koin.get()
        // No user stays signed in from an earlier test.
        Firebase.auth.signOut()
    }

    @After
    fun stop() {
        stopKoin()
        database.close()
    }

    /**
     * Each call creates a new anonymous user and returns its uid.
     */
    private suspend fun signIn(): String = Firebase.auth.signInAnonymously().await().user!!.uid

    private fun listDocument(id: String) = Firebase.firestore.collection("v2_shoppingLists").document(id)

    @Test
    fun aListNeedsANameThatIsNotBlank() = runBlocking {
        // An empty name or only spaces gives false. A name with spaces around it gives true. A
        // null result fails, since null differs from false.
        assertEquals(false, lists.validateName("")?.data)
        assertEquals(false, lists.validateName("   ")?.data)
        assertEquals(true, lists.validateName(" Weekend ")?.data)
    }

    @Test
    fun aCreatedListIsCachedStoredInFirestoreAndSelected() = runBlocking {
        val uid = signIn()
        // createNew writes to Firestore in the scope it is given; coroutineScope waits for that write
        val listId = coroutineScope { lists.createNew("Weekend", this).data!! }

        // The created list must be in Room under the returned id.
        val cached = database.getShoppingListsDao().getAll().first().single { it.id == listId }
        assertEquals("Weekend", cached.title)
        // Created by the signed-in user, so the cached list is owned.
        assertTrue(cached.owned)
        val document = listDocument(listId).get().await()
        assertEquals("Weekend", document.getString("data.name"))
        // The Firestore document names the signed-in uid as owner.
        assertEquals(uid, document.getString("data.owner"))

        lists.selectList(listId)
        // Selection is readable directly and as a flow, and both give the same id.
        assertEquals(listId, lists.selectedListId())
        assertEquals(listId, lists.selectedListIdFlow().first())
    }

    @Test
    fun participantsAreFlaggedAsOwnerAndYou() = runBlocking {
        val me = signIn()
        // A list owned by "owner" whose participants are me and "other", inserted straight into
        // Room.
        val list = SingleListItem("L1", "Shared", "owner", Date(), false, listOf(me, "other"), "owner", 0, null, null)
        database.getShoppingListsDao().insert(list)
        // Names come from the participants stored in the sync DAO.
        listOf(Participant("owner", "Olga", null), Participant(me, "Me", null), Participant("other", "Otto", null))
            .forEach { database.getSyncDao().insert(it) }

        val models = participants.getParticipants(list).data!!
        // The owner comes first, then the participants in the list's order: owner, me, other.
        assertEquals(listOf("owner", me, "other"), models.map { it.user.id })
        assertEquals(listOf(true, false, false), models.map { it.isOwner })
        assertEquals(listOf(false, true, false), models.map { it.isYou })
        // A single participant is looked up by id from the same stored data.
        assertEquals("Otto", participants.getParticipant("other").data?.displayName)
    }

    @Test
    fun anInvitationIsSharedShownAndAccepted() = runBlocking {
        signIn()
        val listId = coroutineScope { lists.createNew("Party", this).data!! }

        val chooser = sharing.buildShareIntent(listId, context).data!!
        val text = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.getStringExtra(Intent.EXTRA_TEXT)!!
        // The invitation link is pulled out of the shared text.
        val url = Regex("https://app\\.shoppinglist\\.example\\?code=\\S+").find(text)!!.value

        Firebase.auth.signOut()
        // A second anonymous user opens the invitation as a guest.
        val guest = signIn()
        val details = sharing.getInvitationDetails(url).data!!
        assertEquals("Party", details.listName)
        // The link resolves to the list's name and id.
        assertEquals(listId, details.listId)

        assertTrue(sharing.acceptInvitation(url).isSuccess)
        // After accepting, the participants field holds the guest alone; the owner is not listed
        // there.
        assertEquals(listOf(guest), listDocument(listId).get().await().get("data.participants"))
    }
}

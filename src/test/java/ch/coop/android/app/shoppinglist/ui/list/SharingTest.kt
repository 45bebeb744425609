/*
 * Drives list sharing end to end with two email accounts, an owner and a guest, created for each
 * test under a run-specific suffix. The network check URL is pointed at a local shop server for
 * the test and restored afterwards, together with clearing any stored invitation and signing out.
 * Tests switch users with signIn, get the share link through ShareListUseCase, open it through a
 * VIEW intent or accept it directly, and then check Firestore participants, the participants
 * screen or the messages FunctionsBackend records. sharedListOnParticipants sets up the common
 * state of an accepted share with the participants screen open.
 */
package ch.coop.android.app.shoppinglist.ui.list

import android.content.Intent
import android.net.Uri
import android.view.View
import ch.coop.android.app.shoppinglist.LaunchingTest
import ch.coop.android.app.shoppinglist.R
import ch.coop.android.app.shoppinglist.account
import ch.coop.android.app.shoppinglist.common.config.Hosts
import ch.coop.android.app.shoppinglist.newList
import ch.coop.android.app.shoppinglist.services.cache.room.LocalDatabase
import ch.coop.android.app.shoppinglist.services.data.PreferencesManager
import ch.coop.android.app.shoppinglist.texts
import ch.coop.android.app.shoppinglist.ui.list.participants.ConfirmRemoveParticipantFragment
import ch.coop.android.app.shoppinglist.ui.list.participants.ParticipantsFragment
import ch.coop.android.app.shoppinglist.ui.list.share.InvitationBottomSheetFragment
import ch.coop.android.app.shoppinglist.ui.products.platform.ViewType
import ch.coop.android.app.shoppinglist.usecase.list.share.ShareListUseCase
import ch.coop.shop.ShopServer
import com.google.firebase.auth.ktx.auth
import com.google.firebase.firestore.ktx.firestore
import com.google.firebase.functions.FunctionsBackend
import com.google.firebase.ktx.Firebase
import java.util.UUID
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
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Sharing a list between two email accounts: invite, accept, participants, remove one, message them, own invitation. */
@RunWith(RobolectricTestRunner::class)
class SharingTest : LaunchingTest(clock = true, quiet = true, tries = 500) {

    private val koin get() = GlobalContext.get()
    /**
     * Started when the test instance is built and stopped in close, so each test has its own
     * server.
     */
    private val shop = ShopServer().start()
    /**
     * Read before accounts changes it, so close can put the value back.
     */
    private val checkUrl = Hosts.networkCheckUrl
    /**
     * Eight characters of a random UUID make the account addresses unique to this run.
     */
    private val run = UUID.randomUUID().toString().take(8)
    /**
     * Uids returned by account, set in accounts before any test runs.
     */
    private lateinit var owner: String
    private lateinit var guest: String

    @Before
    fun accounts() = runBlocking {
        Hosts.networkCheckUrl = shop.url // accepting and messaging check the connection first
        guest = account("guest-$run@example.com", "Gina")
        owner = account("owner-$run@example.com", "Olaf")
        koin.get<PreferencesManager>().markTutorialSeen()
        // The view type is stored by its enum ordinal.
        koin.get<PreferencesManager>().setViewType(ViewType.LIST.ordinal)
    }

    @After
    fun close() = runBlocking {
        destroyLaunched()
        // Clears any stored invitation so a link opened in one test is not taken up in the next.
        koin.get<ShareListUseCase>().clearInvitation()
        Firebase.auth.signOut()
        Hosts.networkCheckUrl = checkUrl
        shop.stop()
    }

    private fun signIn(who: String) = runBlocking {
        // The address is built from the role and run, the same way accounts made it.
        Firebase.auth.signInWithEmailAndPassword("$who-$run@example.com", "secret123").await()
    }

    private fun link(listId: String): String = runBlocking {
        // The use case's intent carries the chooser in its data, and the link is cut out of the
        // chooser's share text.
        val chooser = koin.get<ShareListUseCase>().buildShareIntent(listId, RuntimeEnvironment.getApplication()).data!!
        // The !! fails the test if the share text has no link; this pattern accepts any word
        // characters as code, while the invite test checks the stricter code format.
        Regex("https://app\\.shoppinglist\\.example\\?code=\\w+").find(shareText(chooser))!!.value
    }

    private fun shareText(chooser: Intent): String =
        (chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!).getStringExtra(Intent.EXTRA_TEXT)!!

    private fun participants(listId: String): List<*> = runBlocking {
        // A missing participants field reads as an empty list, so a list nobody joined compares
        // equal to emptyList.
        Firebase.firestore.collection("v2_shoppingLists").document(listId).get().await().get("data.participants") as List<*>? ?: emptyList<Any>()
    }

    private fun launch(intent: Intent = Intent(Intent.ACTION_MAIN)): ShoppingListFragment {
        launchApp(intent)
        return top()
    }

    /** Starts the app with the invitation link; the list screen takes the stored link up and shows its sheet. */
    private fun open(link: String) = launchApp(Intent(Intent.ACTION_VIEW, Uri.parse(link)))

    private fun ShoppingListFragment.menu(row: Int) {
        binding!!.manageListMenu.performClick()
        top<ch.coop.android.app.shoppinglist.ui.list.bottom_sheet.MenuBottomSheetFragment>().requireView().findViewById<View>(row)!!.performClick()
    }

    /** The owner's list with the guest in it (the guest accepted through the functions), and the participants screen open. */
    private fun sharedListOnParticipants(): Pair<String, ParticipantsFragment> {
        // The owner makes the list and link, the guest accepts through the use case without any
        // UI, and the owner signs back in before the app launches.
        signIn("owner")
        val listId = newList("Party")
        val link = link(listId)
        signIn("guest")
        runBlocking { koin.get<ShareListUseCase>().acceptInvitation(link) }
        signIn("owner")
        val screen = launch()
        until("the shared list") {
            screen.binding!!.toolbar.title == "Party" &&
                runBlocking { koin.get<LocalDatabase>().getShoppingListsDao().getAll().first() }.single { it.id == listId }.participants == listOf(guest)
        }
        // The send message row opens the participants screen.
        screen.menu(R.id.send_message)
        val participants = top<ParticipantsFragment>()
        // The current user's row reads You, the guest's row shows the guest's display name.
        until("both participants") { texts(participants.binding!!.participantsRecycler).containsAll(listOf("You", "Gina")) }
        return listId to participants
    }

    private fun ParticipantsFragment.row(name: String): View {
        val rows = binding!!.participantsRecycler
        // Only attached rows are searched; first fails if no row holds the name.
        return (0 until rows.childCount).map { rows.getChildAt(it) }.first { name in texts(it) }
    }

    @Test
    fun theOwnerInvitesAndTheShareTextCarriesTheLink() {
        signIn("owner")
        newList("Weekend")
        val screen = launch()
        until("the list") { screen.binding!!.toolbar.title == "Weekend" }

        screen.menu(R.id.share_list)

        var chooser: Intent? = null
        // The chooser is started asynchronously; polling nextStartedActivity keeps the first
        // started intent once there is one.
        until("the chooser") { chooser = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity; chooser != null }
        assertEquals(Intent.ACTION_CHOOSER, chooser!!.action)
        // The share text doubles as the failure message; the code must be eight capitals or
        // digits.
        assertTrue(shareText(chooser!!), Regex("https://app\\.shoppinglist\\.example\\?code=[A-Z0-9]{8}").containsMatchIn(shareText(chooser!!)))
    }

    @Test
    fun theGuestOpensTheLinkAndAccepts() {
        signIn("owner")
        val listId = newList("Holiday")
        val link = link(listId)
        signIn("guest")

        open(link)
        val sheet = top<InvitationBottomSheetFragment>()
        // The invitation sheet names the owner and the list.
        assertTrue(sheet.binding!!.invitationDescription.text.contains("Olaf"))
        assertTrue(sheet.binding!!.invitationDescription.text.contains("Holiday"))
        sheet.binding!!.acceptButton.performClick()

        // Accepting adds the guest's uid as the only participant in Firestore.
        until("the guest in the list") { participants(listId) == listOf(guest) }
        val screen = top<ShoppingListFragment>()
        // After accepting, the shared list becomes the one shown.
        until("the shared list selected") { screen.binding!!.toolbar.title == "Holiday" }
    }

    @Test
    fun theParticipantsScreenMarksTheOwner() {
        val (_, participants) = sharedListOnParticipants()
        // Reads the owner chip's visibility in the row of that name.
        val chip = { name: String -> participants.row(name).findViewById<View>(R.id.chip_owner).visibility }
        assertEquals(View.VISIBLE, chip("You"))
        assertEquals(View.GONE, chip("Gina"))
        // The owner gets a remove button on the guest's row.
        assertEquals(View.VISIBLE, participants.row("Gina").findViewById<View>(R.id.remove_participant).visibility)
    }

    @Test
    fun theOwnerRemovesTheParticipant() {
        val (listId, participants) = sharedListOnParticipants()
        participants.row("Gina").findViewById<View>(R.id.remove_participant).performClick()
        val confirm = top<ConfirmRemoveParticipantFragment>()
        // The confirm sheet names the participant being removed.
        assertTrue(confirm.binding!!.textViewConfirm.text.contains("Gina"))
        confirm.binding!!.confirm.performClick()

        until("the guest removed") { participants(listId).isEmpty() }
        // access to the participants screen is gone with the last participant: back on the list screen, once
        top<ShoppingListFragment>()
    }

    @Test
    fun theOwnerMessagesTheParticipants() {
        val (listId, participants) = sharedListOnParticipants()
        // Counted before the tap, so only messages from this tap are looked at; single fails if
        // none or more than one was sent.
        val before = FunctionsBackend.sentMessages.size
        participants.binding!!.sendMessageButton.performClick()

        // The sent mark appears once sending finished, so the recorded messages are read after it.
        until("the sent mark") { participants.binding!!.notificationSendImage.visibility == View.VISIBLE }
        val sent = FunctionsBackend.sentMessages.drop(before).single()
        // One message for the list, from the owner, to the guest alone.
        assertEquals(FunctionsBackend.SentMessage(listId, owner, listOf(guest)), sent)
    }

    @Test
    fun theOwnerOpeningTheirOwnLinkJustGetsTheList() {
        signIn("owner")
        val listId = newList("Mine")
        val link = link(listId)
        newList("Other")

        open(link)
        // The owner still gets the sheet and accepts it.
        top<InvitationBottomSheetFragment>().binding!!.acceptButton.performClick()

        val screen = top<ShoppingListFragment>()
        until("the own list selected") { screen.binding!!.toolbar.title == "Mine" }
        // Accepting one's own link adds nobody as participant.
        assertEquals(emptyList<Any>(), participants(listId))
    }
}

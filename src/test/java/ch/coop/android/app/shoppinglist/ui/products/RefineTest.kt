/*
 * Robolectric UI tests for the sheet that opens when a product row on the list screen is
 * long-pressed. They cover renaming, notes and their length limit, changing the category, adding
 * and removing a photo, moving, deleting and note suggestions. Each test seeds a list through
 * shared helpers, launches the app, opens the sheet with refine() and acts on its views. It then
 * checks the products read through ProductUseCase and, where it matters, the product's Firestore
 * document. One ShopServer serves the whole class, with the network check host pointed at it.
 * Before each test a user signs in anonymously with the grouped view; afterwards stored
 * suggestions are cleared and launched screens destroyed.
 */
package ch.coop.android.app.shoppinglist.ui.products

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.view.View
import android.view.inputmethod.EditorInfo
import androidx.core.os.bundleOf
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.RecyclerView
import ch.coop.android.app.shoppinglist.LaunchingTest
import ch.coop.android.app.shoppinglist.R
import ch.coop.android.app.shoppinglist.common.config.Hosts
import ch.coop.android.app.shoppinglist.common.model.generated.models.Suggestion
import ch.coop.android.app.shoppinglist.dairyAndFruit
import ch.coop.android.app.shoppinglist.host
import ch.coop.android.app.shoppinglist.list
import ch.coop.android.app.shoppinglist.online
import ch.coop.android.app.shoppinglist.product
import ch.coop.android.app.shoppinglist.services.common.model.forCurrentLanguage
import ch.coop.android.app.shoppinglist.services.product.ProductsService
import ch.coop.android.app.shoppinglist.services.product.model.ShoppingListProduct
import ch.coop.android.app.shoppinglist.signInAnonymously
import ch.coop.android.app.shoppinglist.tapNavigation
import ch.coop.android.app.shoppinglist.texts
import ch.coop.android.app.shoppinglist.ui.MainActivity
import ch.coop.android.app.shoppinglist.ui.list.ShoppingListFragment
import ch.coop.android.app.shoppinglist.ui.products.platform.ViewType
import ch.coop.android.app.shoppinglist.ui.products.refine.RefineProductsFragment
import ch.coop.android.app.shoppinglist.ui.products.refine.change_category.ChangeCategoryFragment
import ch.coop.android.app.shoppinglist.ui.products.refine.suggestion.SuggestionFragment
import ch.coop.android.app.shoppinglist.usecase.product.ProductUseCase
import ch.coop.shop.ShopServer
import com.google.firebase.auth.ktx.auth
import com.google.firebase.firestore.ktx.firestore
import com.google.firebase.ktx.Firebase
import com.google.firebase.storage.ktx.storage
import java.io.File
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.tasks.await
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode

/** The refine sheet, opened by a long press on a product of the list screen, on products made through the use cases. */
@RunWith(RobolectricTestRunner::class)
class RefineTest : LaunchingTest() {

    /**
     * Class-wide, so one server serves every test; the previous network check URL is kept so it
     * can be put back.
     */
    companion object {
        private lateinit var server: ShopServer
        private var checkUrl = ""

        @BeforeClass @JvmStatic
        fun startShop() {
            server = ShopServer().start()
            checkUrl = Hosts.networkCheckUrl
            Hosts.networkCheckUrl = server.url
        }

        @AfterClass @JvmStatic
        fun stopShop() {
            // Restored before the server stops, so later test classes don't get this server's
            // address.
            Hosts.networkCheckUrl = checkUrl
            server.stop()
        }
    }

    /**
     * A getter, so the global Koin context is looked up at each use rather than when the test
     * instance is built.
     */
    private val koin get() = GlobalContext.get()

    @Before
    fun signIn() = runBlocking {
        signInAnonymously(ViewType.LIST_GROUPED)
        // The tests below rely on category 1 showing as Dairy and category 2 as Fruit after this
        // call.
        dairyAndFruit()
    }

    @After
    fun close() {
        // Deletes every document in v2_productSuggestions, awaiting each one, so suggestions
        // written by one test are gone before the next; aSuggestionIsDeleted uses single() on that
        // collection.
        runBlocking { Firebase.firestore.collection("v2_productSuggestions").get().await().documents.forEach { it.reference.delete().await() } }
        destroyLaunched()
    }

    /** A catalog product (numeric id), or a custom one (the user's own, any other id). */
    private fun product(name: String, categoryId: Long, custom: Boolean = false, attachment: String? = null) =
        ch.coop.android.app.shoppinglist.product(name, categoryId)
            .copy(productId = if (custom) "custom-$name" else "${name.length}00$categoryId", attachmentImage = attachment)

    private fun launch(): ShoppingListFragment {
        launchApp()
        // The sheet's photo buttons need a network with internet access
        online()
        // top() takes its type from the return type, so here it yields the list fragment.
        return top()
    }

    private fun ShoppingListFragment.grid(): RecyclerView = binding!!.shoppingListProducts.recyclerView.value

    /** Opens the refine sheet of [name] with a long press on its row. */
    private fun ShoppingListFragment.refine(name: String): RefineProductsFragment {
        // The row is captured in a var from inside the until block, because that block only
        // answers found or not. Only children currently attached to the RecyclerView are searched,
        // so the product must be laid out on screen.
        var row: View? = null
        until("the row of $name") {
            val grid = grid()
            row = (0 until grid.childCount).map { grid.getChildAt(it) }.firstOrNull { name in texts(it) }
            row != null
        }
        row!!.performLongClick()
        return top()
    }

    /**
     * Null when the nav controller has no current destination; tests compare it with the ids of
     * the list screen, the sheet and the dialogs.
     */
    private fun ShoppingListFragment.destination() = findNavController().currentDestination?.id

    /**
     * first() takes the flow's current emission, so each call is a fresh read of the list's local
     * products.
     */
    private fun roomProducts(listId: String) = runBlocking { koin.get<ProductUseCase>().getProducts(listId).first() }

    /**
     * Fields of the returned snapshot are read with dotted paths such as data.description.
     */
    private fun remote(listId: String, documentId: String) = runBlocking {
        Firebase.firestore.collection("v2_shoppingLists").document(listId).collection("v2_shoppingListProducts")
            .document(documentId).get().await()
    }

    @Test
    fun aProductIsRenamed() {
        // Custom, so its id is custom-Milk rather than a numeric catalog id.
        val listId = list("Weekend", product("Milk", 1, custom = true))
        val screen = launch()
        val sheet = screen.refine("Milk")

        sheet.binding!!.nameInput.setText("Oat drink")
        sheet.binding!!.nameInput.onEditorAction(EditorInfo.IME_ACTION_DONE)

        until("the new name") { roomProducts(listId).single().name.forCurrentLanguage() == "Oat drink" }
        until("the sheet closed and the row renamed") {
            screen.destination() == R.id.shoppingListFragment && texts(screen.grid()).contains("Oat drink")
        }
    }

    @Test
    fun aNoteIsAddedAndLongNotesShowTheLimit() {
        val listId = list("Weekend", product("Milk", 1))
        val screen = launch()
        val sheet = screen.refine("Milk")

        // 129 characters are typed; the field must keep only 128 and show the max characters
        // error.
        sheet.binding!!.noteInput.setText("a".repeat(129))
        assertEquals(sheet.getString(R.string.sign_up_max_characters_message), sheet.binding!!.noteLayout.error)
        assertEquals(128, sheet.binding!!.noteInput.text!!.length)

        sheet.binding!!.noteInput.setText("2 litres")
        sheet.binding!!.noteInput.onEditorAction(EditorInfo.IME_ACTION_DONE)
        // Read before the wait only for its documentId, which the Firestore check needs.
        val milk = roomProducts(listId).single()
        until("the note saved") {
            roomProducts(listId).single().description == "2 litres" && remote(listId, milk.documentId).getString("data.description") == "2 litres"
        }
        until("the sheet closed") { screen.destination() == R.id.shoppingListFragment }
    }

    @Test
    fun theCloseButtonSavesTheNote() {
        val listId = list("Weekend", product("Milk", 1))
        val screen = launch()
        val sheet = screen.refine("Milk")

        sheet.binding!!.noteInput.setText("2 litres")
        // Only the toolbar's navigation icon is tapped, with no done action, yet the note must
        // still be saved.
        sheet.binding!!.toolbar.tapNavigation()

        until("the note saved") { roomProducts(listId).single().description == "2 litres" }
        until("the sheet closed") { screen.destination() == R.id.shoppingListFragment }
    }

    @Test
    fun aCustomProductsCategoryIsChanged() {
        val listId = list("Weekend", product("Cake", 1, custom = true))
        val screen = launch()
        val sheet = screen.refine("Cake")
        // Waiting for Dairy (category 1) ensures the sheet has loaded the product before its
        // details are opened.
        until("the category name") { sheet.binding!!.categoryName.text == "Dairy" }

        sheet.binding!!.detailsLayout.performClick()
        val categories = top<ChangeCategoryFragment>().binding!!.rvCategories
        var fruit: View? = null
        until("the categories") {
            fruit = (0 until categories.childCount).map { categories.getChildAt(it) }.firstOrNull { "Fruit" in texts(it) }
            fruit != null
        }
        // After the pick, the sheet on top must show Fruit and the product must be stored with
        // category id 2.
        fruit!!.performClick()

        until("the sheet with the new category") { top<RefineProductsFragment>().binding!!.categoryName.text == "Fruit" }
        until("the category stored") { roomProducts(listId).single().categoryId == 2L }
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun aPhotoIsAddedAndShownOnTheProduct() {
        val listId = list("Weekend", product("Milk", 1))
        val screen = launch()
        val sheet = screen.refine("Milk")
        // An 8 by 8 ARGB PNG in the cache directory; the native graphics mode on this test lets
        // Bitmap.compress produce it.
        val photo = File(sheet.requireContext().cacheDir, "picked.png").apply {
            outputStream().use { Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        }

        sheet.binding!!.addPhotoButton.performClick()
        until("the media chooser") { screen.destination() == R.id.media_chooser_dialog }
        // The gallery answers with the picked photo
        val activity = screen.requireActivity()
        // The media chooser is the last fragment of the host's child fragment manager; tapping its
        // gallery area starts an activity for result.
        host(activity as MainActivity).childFragmentManager.fragments.last().requireView().findViewById<View>(R.id.gallery_container).performClick()
        // Robolectric records that intent, and receiveResult answers it with RESULT_OK and the
        // file's URI as data.
        val pick = shadowOf(activity).nextStartedActivityForResult
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(photo)))

        until("the photo on the product") { roomProducts(listId).single().attachmentImage != null }
        // The URL stored locally is the value the Firestore document must hold as well.
        val url = roomProducts(listId).single().attachmentImage
        until("the photo in Firestore") { remote(listId, roomProducts(listId).single().documentId).getString("data.attachmentImage") == url }
        until("the sheet showing the photo") {
            screen.destination() == R.id.refineFragment && top<RefineProductsFragment>().binding!!.attachedImageContainer.visibility == View.VISIBLE
        }
    }

    @Test
    fun aPhotoIsRemoved() {
        // Seeded with an attachment, so the sheet opens with the image container visible, as
        // asserted below.
        val listId = list("Weekend", product("Milk", 1, attachment = "protected_resources/products/x/y.jpg"))
        runBlocking {
            // Uploads three bytes, before launch, at a path built from the list id and the
            // product's document id.
            Firebase.storage.getReference("protected_resources/products/$listId/${roomProducts(listId).single().documentId}.jpg")
                .putBytes(byteArrayOf(1, 2, 3)).await()
        }
        val screen = launch()
        val sheet = screen.refine("Milk")
        assertEquals(View.VISIBLE, sheet.binding!!.attachedImageContainer.visibility)

        sheet.binding!!.editAttachedImageIcon.performClick()
        until("the picture sheet") { screen.destination() == R.id.editPictureBottomSheet }
        // The picture sheet answers "remove"
        screen.findNavController().navigateUp()
        sheet.parentFragmentManager.setFragmentResult("edit_photo_request", bundleOf("remove_photo" to true))

        until("the photo removed") { roomProducts(listId).single().attachmentImage.isNullOrEmpty() }
        until("the add photo button") { sheet.binding!!.addPhotoButton.visibility == View.VISIBLE }
        // orEmpty() lets the remote field be either missing or empty.
        assertEquals("", remote(listId, roomProducts(listId).single().documentId).getString("data.attachmentImage").orEmpty())
    }

    @Test
    fun theMoveButtonOpensTheListChoiceWithTheProduct() {
        val listId = list("Weekend", product("Milk", 1))
        val screen = launch()
        val sheet = screen.refine("Milk")

        sheet.binding!!.moveProductButton.performClick()
        until("the list choice") { screen.destination() == R.id.selectListDialog }
        val arguments = screen.findNavController().currentBackStackEntry!!.arguments!!
        // The product arrives as a navigation argument of the new back stack entry; the cast
        // requires a ShoppingListProduct with Milk's document id.
        assertEquals(roomProducts(listId).single().documentId, (arguments.get("product") as ShoppingListProduct).documentId)
        assertEquals(true, arguments.getBoolean("showDoneButton"))
    }

    @Test
    fun aProductIsDeleted() {
        // Two products, so the exact check for [Butter] after deletion is possible.
        val listId = list("Weekend", product("Milk", 1), product("Butter", 1))
        val screen = launch()
        // Milk's document id is read before deletion, because the remote check needs it once the
        // local product is gone.
        val milk = roomProducts(listId).first { it.name.en == "Milk" }
        val sheet = screen.refine("Milk")

        sheet.binding!!.deleteProductButton.performClick()

        until("Milk deleted") { roomProducts(listId).map { it.name.en } == listOf("Butter") && !remote(listId, milk.documentId).exists() }
        until("the sheet closed") { screen.destination() == R.id.shoppingListFragment && !texts(screen.grid()).contains("Milk") }
    }

    /** The user's suggestions for [productId] (notes they wrote before), stored as the app stores them. */
    private fun suggestions(productId: String, vararg texts: String) = runBlocking {
        // Needs a signed-in user, which the @Before sign-in provides; each text becomes a
        // Suggestion with the current date and 1 as its last argument.
        koin.get<ProductsService>().updateSuggestions(Firebase.auth.currentUser!!.uid, productId, texts.map { Suggestion(java.util.Date(), it, 1) })
    }

    private fun RecyclerView.row(text: String): View {
        // Same search as refine(): attached children only, with the row captured inside the until
        // block.
        var row: View? = null
        until("the suggestion $text") {
            row = (0 until childCount).map { getChildAt(it) }.firstOrNull { text in texts(it) }
            row != null
        }
        return row!!
    }

    @Test
    fun aSuggestionChipIsPickedIntoTheNote() {
        list("Weekend", product("Milk", 1))
        // 4001 is Milk's id from product(): name length 4, then 00, then category 1.
        suggestions("4001", "organic", "low fat")
        val sheet = launch().refine("Milk")

        sheet.binding!!.suggestionItems.row("organic").performClick()
        until("the note") { sheet.binding!!.noteInput.text.toString().contains("organic") }
    }

    @Test
    fun aSuggestionIsDeleted() {
        list("Weekend", product("Milk", 1))
        suggestions("4001", "organic", "low fat")
        val screen = launch()
        val sheet = screen.refine("Milk")
        // Waiting for the organic row ensures the suggestions have loaded before the manage screen
        // opens.
        sheet.binding!!.suggestionItems.row("organic")

        sheet.binding!!.manageSuggestionsIcon.performClick()
        val manage = top<SuggestionFragment>()
        manage.binding!!.suggestionItems.row("organic").findViewById<View>(R.id.ic_delete).performClick()
        until("organic gone from the list") { "organic" !in texts(manage.binding!!.suggestionItems) }
        // The title is tapped once the row is gone, and only after that is the stored state
        // checked.
        manage.binding!!.titleText.performClick()

        // single() needs exactly one suggestion document for product 4001 and this user, and its
        // texts must then equal [low fat], in that order.
        until("organic deleted") {
            val stored = runBlocking { Firebase.firestore.collection("v2_productSuggestions").get().await() }
                .documents.single { it.getString("data.productId") == "4001" && it.getString("data.userId") == Firebase.auth.currentUser!!.uid }
            (stored.get("data.suggestions") as List<*>).map { (it as Map<*, *>)["text"] } == listOf("low fat")
        }
    }
}

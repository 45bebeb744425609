/*
 * Checks that the updates observer mirrors Firestore lists and their products into an in-memory
 * Room database, and stops doing so when told to. Each test signs in a new anonymous user, starts
 * the observer in its own coroutine scope, and creates data through ShoppingListServiceImpl and
 * ProductsServiceImpl. It then waits with timeouts on Room flows until the data shows up or goes
 * away. close() cancels the scope before closing the database.
 */
package ch.coop.android.app.shoppinglist.services.updates

import androidx.room.Room
import ch.coop.android.app.shoppinglist.common.model.generated.models.ProductSource
import ch.coop.android.app.shoppinglist.common.model.generated.models.ProductType
import ch.coop.android.app.shoppinglist.common.model.generated.models.ShoppingListData
import ch.coop.android.app.shoppinglist.common.model.generated.models.ShoppingListProductData
import ch.coop.android.app.shoppinglist.common.model.generated.models.TranslatedString
import ch.coop.android.app.shoppinglist.services.cache.room.LocalDatabase
import ch.coop.android.app.shoppinglist.services.data.shopping_list_prefs
import ch.coop.android.app.shoppinglist.services.lists.ShoppingListServiceImpl
import ch.coop.android.app.shoppinglist.services.lists.model.SingleListItem
import ch.coop.android.app.shoppinglist.services.product.ProductsServiceImpl
import com.google.firebase.auth.ktx.auth
import com.google.firebase.ktx.Firebase
import com.google.gson.Gson
import java.util.UUID
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.job
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.tasks.await
import kotlinx.coroutines.withTimeout
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class UpdatesObserverServiceImplTest {

    private val context = RuntimeEnvironment.getApplication()
    /**
     * The database lives in memory, so nothing cached carries over from one test to the next.
     */
    private val database = Room.inMemoryDatabaseBuilder(context, LocalDatabase::class.java).build()
    private val observer = UpdatesObserverServiceImpl(database)
    private val lists = ShoppingListServiceImpl(context.shopping_list_prefs, database)
    /**
     * With a SupervisorJob, a failing listener coroutine does not cancel its siblings. The scope's
     * children are what stoppingRemovesTheListeners counts.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    @After
    fun close() {
        // Cancelling the listeners first means none of them writes into the database after it is
        // closed.
        scope.cancel()
        database.close()
    }

    // a new anonymous user: no list of another test is theirs
    private suspend fun newUser(): String {
        Firebase.auth.signOut()
        return Firebase.auth.signInAnonymously().await().user!!.uid
    }

    /**
     * Returns the first emission of the Room lists flow that satisfies the condition. If none
     * comes within 5 seconds, withTimeout throws TimeoutCancellationException and the test fails.
     */
    private suspend fun roomListsUntil(condition: (List<SingleListItem>) -> Boolean) =
        withTimeout(5_000) { database.shoppingListsDao().getAll().first(condition) }

    private suspend fun newList(name: String, owner: String, participants: List<String> = emptyList()): String {
        val listId = UUID.randomUUID().toString()
        val data = ShoppingListData(name = name, owner = owner, participants = participants, numberOfUncheckedProducts = 0)
        // addNew must report success, or the test stops here instead of timing out later.
        assertTrue(lists.addNew(data, listId, owner).isSuccess)
        return listId
    }

    private fun text(value: String) = TranslatedString(en = value, de = value, it = value, fr = value)

    @Test
    fun listsAndTheirProductsReachRoomAndLeaveItWhenDeleted() = runBlocking {
        val uid = newUser()
        observer.observeLists(scope)

        val own = newList("Weekend", uid)
        // The user is only a participant in this list; it must still reach the cache, with owned
        // false.
        val shared = newList("Flat", owner = "someone-else", participants = listOf(uid))
        val product = ShoppingListProductData(
            productId = "4711", name = text("Milch"), synonyms = text(""), keywords = text(""), brands = "",
            categoryId = 3, imageName = "milk", popularityIndex = 1, source = ProductSource.user,
            type = ProductType.OTHER, shoppingListId = own, checked = false
        )
        // The product is written into the own list under document id "doc-1" through the products
        // service.
        assertTrue(ProductsServiceImpl(Gson()).add(own, product, "doc-1", uid).isSuccess)

        // Waits until both lists are cached; the new user has no other lists.
        val cached = roomListsUntil { cached -> cached.map { it.id }.containsAll(listOf(own, shared)) }
        assertTrue(cached.single { it.id == own }.owned)
        assertFalse(cached.single { it.id == shared }.owned)
        assertEquals("Flat", cached.single { it.id == shared }.title)
        // Products are cached separately from lists, so the test waits on their own flow until the
        // list has any.
        val products = withTimeout(5_000) { database.productsDao().getAllForList(own).first { it.isNotEmpty() } }
        assertEquals("Milch", products.single().name.de)

        assertTrue(lists.delete(own).isSuccess)
        assertTrue(lists.delete(shared).isSuccess)
        // Deleting both lists must empty the Room list table, and the products of the deleted list
        // must be gone as well.
        roomListsUntil { it.isEmpty() }
        assertTrue(database.productsDao().getProducts(own).isEmpty())
    }

    @Test
    fun stoppingRemovesTheListeners() = runBlocking {
        val uid = newUser()
        observer.startObserving(scope)
        val first = newList("Before", uid)
        roomListsUntil { cached -> cached.any { it.id == first } }

        observer.stopObserving(scope)
        // Waits until the scope has no child jobs, so the listeners are really gone before the
        // next list is created.
        withTimeout(5_000) { while (scope.coroutineContext.job.children.any()) delay(10) }

        val second = newList("After", uid)
        // A fixed 300 ms gives any listener that is still alive time to write, so the absence
        // checked next is meaningful.
        delay(300)
        assertFalse(database.shoppingListsDao().getAll().first().any { it.id == second })
    }
}

/*
 * Tests the product use case under Robolectric against the app's Room database and Firestore, as
 * an anonymously signed-in user. The use case changes Room rows and launches the Firestore writes
 * in its own coroutine scope. For that reason each test calls settle before reading the local rows
 * through getProducts, or the remote documents through remote. newList creates a Firestore list
 * document for the products to be written under. product builds test products with a chosen check
 * state.
 */
package ch.coop.android.app.shoppinglist.usecase.product

import ch.coop.android.app.shoppinglist.appDatabase
import ch.coop.android.app.shoppinglist.common.di.MessagingUseCaseDefinition
import ch.coop.android.app.shoppinglist.common.di.ProductUseCaseDefinition
import ch.coop.android.app.shoppinglist.common.model.generated.models.ShoppingListProductData.Status
import ch.coop.android.app.shoppinglist.newList
import ch.coop.android.app.shoppinglist.product
import ch.coop.android.app.shoppinglist.services.cache.room.LocalDatabase
import ch.coop.android.app.shoppinglist.services.category.model.CategoryModel
import ch.coop.android.app.shoppinglist.services.product.model.ShoppingListProducts
import ch.coop.android.app.shoppinglist.startKoinWith
import ch.coop.android.app.shoppinglist.text
import ch.coop.android.app.shoppinglist.usecase.message.MessagingUseCase
import com.google.firebase.auth.ktx.auth
import com.google.firebase.firestore.ktx.firestore
import com.google.firebase.ktx.Firebase
import java.util.Date
import java.util.UUID
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.job
import kotlinx.coroutines.joinAll
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.tasks.await
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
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
class ProductUseCaseImplTest {

    /**
     * The Robolectric application.
     */
    private val context = RuntimeEnvironment.getApplication()
    private lateinit var database: LocalDatabase
    private lateinit var useCase: ProductUseCase
    /**
     * The anonymous user's id, set in start.
     */
    private lateinit var uid: String

    @Before
    fun start() {
        val useCases = module {
            // The Koin definitions the app uses, so the use case is built with its real
            // dependencies.
            single<ProductUseCase>(definition = ProductUseCaseDefinition)
            single<MessagingUseCase>(definition = MessagingUseCaseDefinition)
        }
        startKoinWith(::appDatabase, useCases) // instead of the one App started
        useCase = GlobalContext.get().get()
        database = GlobalContext.get().get()
        // Each test runs as a fresh anonymous Firebase user, signed in before any Firestore
        // access.
        uid = runBlocking { Firebase.auth.signInAnonymously().await().user!!.uid }
    }

    @After
    fun stop() {
        database.close()
        stopKoin()
    }

    /** Waits for the Firestore writes the use case launched in its own scope. */
    private fun settle() = runBlocking {
        // Reaches the use case's own scope through the implementation class, so the cast fails if
        // the container builds another type.
        val job = (useCase as ProductUseCaseImpl).scope.coroutineContext.job
        // A joined child may launch further writes, so the loop repeats until no active child is
        // left.
        while (true) {
            // Takes a snapshot of the active children, so joining works on a fixed list.
            val running = job.children.filter { it.isActive }.toList()
            if (running.isEmpty()) break
            running.joinAll()
        }
    }

    /**
     * Creates the list document under a random id, with the id as its name, and waits until the
     * write is confirmed, so products can then be written under it.
     */
    private fun newList(): String = UUID.randomUUID().toString().also { id ->
        runBlocking { Firebase.firestore.collection("v2_shoppingLists").document(id).set(mapOf("data" to mapOf("name" to id))).await() }
    }

    /**
     * Reads one product document from v2_shoppingLists/{listId}/v2_shoppingListProducts, fetched
     * as it stands at call time.
     */
    private fun remote(listId: String, documentId: String) = runBlocking {
        Firebase.firestore.collection("v2_shoppingLists").document(listId)
            .collection("v2_shoppingListProducts").document(documentId).get().await()
    }

    /**
     * Builds on the shared product helper, adding a check state and the time it was last checked.
     */
    private fun product(name: String, categoryId: Long = 1, checked: Boolean = false, lastCheckedAt: Date? = null) =
        ch.coop.android.app.shoppinglist.product(name, categoryId).copy(checked = checked, lastCheckedAt = lastCheckedAt)

    /**
     * The first value from getProducts is the list's current rows.
     */
    private fun onList(listId: String) = runBlocking { useCase.getProducts(listId).first() }

    @Test
    fun listProductsAreSplitByCheckAndSorted() = runBlocking {
        // Fruit (id 2, sortOrder 1) comes before Dairy (id 1, sortOrder 2), even though its id is
        // higher.
        database.getCategoriesDao().insertAll(listOf(
            CategoryModel(1, text("Dairy"), popularityIndex = 2, sortOrder = 2),
            CategoryModel(2, text("Fruit"), popularityIndex = 1, sortOrder = 1),
        ))
        // The list exists only in Room, since this test reads local rows and never Firestore.
        val listId = UUID.randomUUID().toString()
        database.getProductsDao().insertAll(listOf(
            product("Yoghurt", 1), product("Butter", 1), product("Pear", 2), product("Apple", 2),
            product("Salt", 999), product("Oil", 999),
            product("Milk", 1, checked = true, lastCheckedAt = Date(1000)),
            product("Eggs", 1, checked = true, lastCheckedAt = Date(3000)),
            product("Bread", 1, checked = true, lastCheckedAt = Date(1000)),
        ).map { it.copy(listId = listId) })

        // Takes the first emission: the products, split into unchecked and checked, plus the
        // categories present.
        val sorted = useCase.filteredAndSortedProducts(listId).first().data!!

        // unchecked: by the categories' sort order, uncategorized (999) last, then by name
        assertEquals(listOf("Apple", "Pear", "Butter", "Yoghurt", "Oil", "Salt"), sorted.unchecked.products.map { it.name.en })
        // checked: the last checked first, then by name
        assertEquals(listOf("Eggs", "Bread", "Milk"), sorted.checked.products.map { it.name.en })
        // Only the categories that have rows come back. Category 999 has none, so it does not
        // appear. The ids are sorted because their order is not under test.
        assertEquals(listOf(1, 2), sorted.categories.map { it.categoryId }.sorted())
    }

    @Test
    fun productsAreAddedCheckedMovedAndClearedInRoomAndFirestore() {
        val listId = newList()
        val otherListId = newList()

        // Adding writes the three rows to Room and launches one Firestore write per product.
        assertTrue(runBlocking { useCase.addAllProducts(listId, listOf(product("Milk"), product("Bread"), product("Eggs"))) }.isSuccess)
        settle()
        val added = onList(listId).associateBy { it.name.en }
        assertEquals(setOf("Milk", "Bread", "Eggs"), added.keys)
        // Each remote copy points back to its list through data.shoppingListId.
        added.values.forEach { assertEquals(listId, remote(listId, it.documentId).getString("data.shoppingListId")) }

        val milk = added.getValue("Milk")
        // Checking marks both the Room row and the remote document's data.checked.
        assertTrue(runBlocking { useCase.check(listId, milk, true) }.isSuccess)
        settle()
        assertTrue(onList(listId).first { it.documentId == milk.documentId }.checked)
        assertEquals(true, remote(listId, milk.documentId).getBoolean("data.checked"))

        val bread = added.getValue("Bread")
        // Moving removes the product from the first list in both stores and adds it to the second.
        assertTrue(runBlocking { useCase.moveProduct(listId, otherListId, bread) }.isSuccess)
        settle()
        // The moved row is the only one in the other list. Its own documentId is then used to find
        // the remote copy.
        val moved = onList(otherListId).single()
        assertEquals("Bread", moved.name.en)
        assertFalse(onList(listId).any { it.name.en == "Bread" })
        assertFalse(remote(listId, bread.documentId).exists())
        assertEquals("Bread", remote(otherListId, moved.documentId).getString("data.name.en"))

        // This holds checked Milk and unchecked Eggs, since Bread has moved. Clearing them leaves
        // Eggs, so only the checked products given are cleared.
        val checked = onList(listId)
        assertTrue(runBlocking { useCase.clearChecked(listId, ShoppingListProducts(checked.toMutableList())) }.isSuccess)
        settle()
        assertEquals(listOf("Eggs"), onList(listId).map { it.name.en })
        // The cleared product's remote document is kept, marked unchecked and inactive, while its
        // Room row is gone.
        assertEquals(false, remote(listId, milk.documentId).getBoolean("data.checked"))
        assertEquals(Status.inactive.name, remote(listId, milk.documentId).get("data.status").toString())

        val eggs = added.getValue("Eggs")
        // Clearing all removes the rows and deletes their remote documents, unlike clearChecked.
        assertTrue(runBlocking { useCase.clearAll(listId, ShoppingListProducts(onList(listId).toMutableList())) }.isSuccess)
        settle()
        assertTrue(onList(listId).isEmpty())
        assertFalse(remote(listId, eggs.documentId).exists())

        // Removes one product by document id from the other list, in both stores.
        assertTrue(runBlocking { useCase.clearProductWithId(moved.documentId, otherListId) }.isSuccess)
        settle()
        assertTrue(onList(otherListId).isEmpty())
        assertFalse(remote(otherListId, moved.documentId).exists())
    }

    @Test
    fun theMessagingUseCaseIsBuilt() {
        // The container can build MessagingUseCase from its definition.
        assertNotNull(GlobalContext.get().get<MessagingUseCase>())
    }
}

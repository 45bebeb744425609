/*
 * Builds SearchPresenterImpl through Koin over an in-memory Room database and the app's use case
 * definitions, for an anonymous Firebase user. The test then checks which products end up in the
 * user's v2_customProducts collection in Firestore. After the presenter is built, its scope is
 * replaced with screenScope, an IO scope the test owns. settle waits on that scope's jobs, and
 * stop cancels it. Both settle and run keep turning the main looper while they wait, because
 * Firebase task listeners run there and a plain blocking wait would never see them complete.
 */
package ch.coop.android.app.shoppinglist.ui.search

import android.os.Looper
import androidx.room.Room
import ch.coop.android.app.shoppinglist.common.di.LoginUseCaseDefinition
import ch.coop.android.app.shoppinglist.common.di.ProductUseCaseDefinition
import ch.coop.android.app.shoppinglist.common.di.RoomCachingUseCaseDefinition
import ch.coop.android.app.shoppinglist.common.di.SearchUseCaseDefinition
import ch.coop.android.app.shoppinglist.common.di.ShoppingListUseCaseDefinition
import ch.coop.android.app.shoppinglist.product
import ch.coop.android.app.shoppinglist.services.cache.room.LocalDatabase
import ch.coop.android.app.shoppinglist.services.common.model.TextModel
import ch.coop.android.app.shoppinglist.services.product.model.ShoppingListProduct
import ch.coop.android.app.shoppinglist.services.product.model.ShoppingListProducts
import ch.coop.android.app.shoppinglist.startKoinWith
import ch.coop.android.app.shoppinglist.usecase.list.ShoppingListUseCase
import ch.coop.android.app.shoppinglist.usecase.login.LoginUseCase
import ch.coop.android.app.shoppinglist.usecase.product.ProductUseCase
import ch.coop.android.app.shoppinglist.usecase.search.SearchUseCase
import ch.coop.android.app.shoppinglist.usecase.updates.RoomCachingUseCase
import com.google.firebase.auth.ktx.auth
import com.google.firebase.firestore.ktx.firestore
import com.google.firebase.ktx.Firebase
import java.util.UUID
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async
import kotlinx.coroutines.cancel
import kotlinx.coroutines.job
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.tasks.await
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.koin.dsl.module
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class SearchPresenterImplTest {

    private val context = RuntimeEnvironment.getApplication()
    /**
     * A new in-memory database for each test instance; stop closes it.
     */
    private val database: LocalDatabase = Room.inMemoryDatabaseBuilder(context, LocalDatabase::class.java).build()
    /**
     * SupervisorJob keeps one failing child from cancelling the others; settle waits on this job's
     * children.
     */
    private val screenScope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    private lateinit var presenter: SearchPresenterImpl
    private lateinit var uid: String

    @Before
    fun start() {
        val useCases = module {
            single<SearchUseCase>(definition = SearchUseCaseDefinition)
            single<ProductUseCase>(definition = ProductUseCaseDefinition)
            single<ShoppingListUseCase>(definition = ShoppingListUseCaseDefinition)
            single<LoginUseCase>(definition = LoginUseCaseDefinition)
            single<RoomCachingUseCase>(definition = RoomCachingUseCaseDefinition)
        }
        // As the presenter module builds it
        val presenters = module {
            // The presenter is built with its own MainScope here, but start replaces that scope
            // with screenScope right after.
            factory<SearchView> { SearchPresenterImpl(MainScope(), get(), get(), get(), get(), get(), get()) }
        }
        // The lambda hands Koin this test's in-memory database.
        startKoinWith({ database }, useCases, presenters) // instead of the one App started
        // Uses run instead of runBlocking, since the sign-in task completes only while the main
        // looper turns.
        uid = run { Firebase.auth.signInAnonymously().await().user!!.uid }
        presenter = GlobalContext.get().get<SearchView>() as SearchPresenterImpl
        presenter.scope = screenScope
    }

    @After
    fun stop() {
        // The scope is cancelled first, then Koin stops, then the database closes, then the user
        // signs out.
        screenScope.cancel()
        stopKoin()
        database.close()
        Firebase.auth.signOut()
    }

    @Test
    fun onlyANewCustomProductGoesIntoTheUsersCustomCatalog() {
        val oatMilk = product("Oat milk")
        // A catalog product, and a custom product the search already holds, stay out
        presenter.maybeAddAsCustomProduct(ShoppingListProducts(), product("Milk", productId = "4711"))
        // "oat milk" in lower case still counts as the held "Oat milk", so it is not added.
        presenter.maybeAddAsCustomProduct(ShoppingListProducts(mutableListOf(oatMilk)), product("oat milk"))
        // With null for the held products, nothing is added either, as the empty result below
        // shows.
        presenter.maybeAddAsCustomProduct(null, oatMilk)
        settle()
        assertEquals(emptyList<String>(), customProductNames())

        // Oat milk is not among the held products, which hold only the catalog Milk, so it is the
        // one document written.
        presenter.updateProducts(oatMilk, ShoppingListProducts(mutableListOf(product("Milk", productId = "4711"))))
        settle()
        assertEquals(listOf("Oat milk"), customProductNames())
    }

    /**
     * Builds a product with a random document id and, unless one is given, a random productId; the
     * name is the same text in all four fields.
     */
    private fun product(name: String, productId: String = UUID.randomUUID().toString()) = ShoppingListProduct(
        owner = uid, documentId = UUID.randomUUID().toString(), categoryId = 4, popularityIndex = 0,
        productId = productId, imageName = "", name = TextModel(name, name, name, name),
        synonym = TextModel("", "", "", ""), keywords = TextModel("", "", "", "")
    )

    private fun customProductNames() = run {
        // Reads the English name of each custom product document; ordering is not set, so the
        // tests compare lists of at most one entry.
        Firebase.firestore.collection("v2_users").document(uid).collection("v2_customProducts").get().await()
            .documents.map { it.getString("data.name.en") }
    }

    /** Waits for the presenter's work while the main looper, where task listeners run, keeps turning. */
    private fun settle() {
        val looper = shadowOf(Looper.getMainLooper())
        // Loops while any child of screenScope is still active, idling the main looper each
        // millisecond so Firebase callbacks can complete that work.
        while (screenScope.coroutineContext.job.children.any { it.isActive }) {
            looper.idle()
            Thread.sleep(1)
        }
        // A last idle runs any main-thread callbacks posted by the final job.
        looper.idle()
    }

    /**
     * Starts the block on IO and turns the main looper until it finishes, then returns its value
     * or rethrows its exception through await.
     */
    private fun <T> run(block: suspend CoroutineScope.() -> T): T {
        val result = CoroutineScope(Dispatchers.IO).async(block = block)
        val looper = shadowOf(Looper.getMainLooper())
        while (!result.isCompleted) {
            looper.idle()
            Thread.sleep(1)
        }
        return runBlocking { result.await() }
    }
}

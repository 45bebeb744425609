/*
 * Checks the search use case's ranking and matching against a small catalog in Room. search signs
 * in anonymously, writes the catalog and starts loadFrequent. It then waits until recentProducts
 * shows products before searching, and cancels the loading afterwards. The services are wired by
 * hand in Koin, and the use case comes from its app definition.
 */
package ch.coop.android.app.shoppinglist.usecase.search

import androidx.room.Room
import ch.coop.android.app.shoppinglist.common.di.SearchUseCaseDefinition
import ch.coop.android.app.shoppinglist.common.model.generated.models.ProductSource
import ch.coop.android.app.shoppinglist.services.cache.room.LocalDatabase
import ch.coop.android.app.shoppinglist.services.common.model.TextModel
import ch.coop.android.app.shoppinglist.services.data.shopping_list_prefs
import ch.coop.android.app.shoppinglist.services.lists.ShoppingListService
import ch.coop.android.app.shoppinglist.services.lists.ShoppingListServiceImpl
import ch.coop.android.app.shoppinglist.services.login.FirebaseLoginImpl
import ch.coop.android.app.shoppinglist.services.login.LogInService
import ch.coop.android.app.shoppinglist.services.product.model.ProductModel
import ch.coop.android.app.shoppinglist.services.product.model.SearchResultCriteria
import ch.coop.android.app.shoppinglist.services.product.model.ShoppingListProduct
import ch.coop.android.app.shoppinglist.services.search.SearchService
import ch.coop.android.app.shoppinglist.services.search.SearchServiceImpl
import com.google.firebase.auth.ktx.auth
import com.google.firebase.ktx.Firebase
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancelAndJoin
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.tasks.await
import kotlinx.coroutines.withTimeout
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.dsl.module
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class SearchUseCaseImplTest {

    /**
     * The Robolectric application, also used for the shopping-list preferences.
     */
    private val context = RuntimeEnvironment.getApplication()

    // LocalDatabase as in LocalDatabaseTest, the services as declareServices builds them, the use case through its Definition
    private val database = Room.databaseBuilder(context, LocalDatabase::class.java, "LocalDatabase").build()

    @Before
    fun start() {
        // startKoin fails while another Koin context is running.
        stopKoin() // the one App started
        startKoin {
            modules(module {
                single { database }
                single<LogInService> { FirebaseLoginImpl() }
                // The list service gets the app's shopping-list preferences and its other
                // dependency from the container.
                single<ShoppingListService> { ShoppingListServiceImpl(context.shopping_list_prefs, get()) }
                single<SearchService> { SearchServiceImpl() }
                single<SearchUseCase>(definition = SearchUseCaseDefinition)
            })
        }
    }

    @After
    fun stop() {
        // Koin is stopped before the database it holds is closed.
        stopKoin()
        database.close()
    }

    /**
     * Uses the same text in every language, so name.de matches the German names the catalog is
     * built with.
     */
    private fun text(s: String) = TextModel(s, s, s, s)

    /**
     * Every product is in category 1 and has an empty description. By default it has no brand, no
     * clicks and generic catalog as its source.
     */
    private fun product(
        id: String, name: String, clickIndex: Int = 0, popularity: Long = 1, brands: String? = null,
        keywords: String = "", source: ProductSource = ProductSource.genericMinusCatalog,
    ) = ProductModel(null, 1, popularity, id, "img$id", text(name), text(""), text(keywords), brands, source, clickIndex)

    /**
     * Product 5 is a recipe product, product 6 has a brand, and product 7 has two keywords
     * separated by ";".
     */
    private val catalog = listOf(
        product("1", "Milch", popularity = 5),
        product("2", "Milchschokolade", clickIndex = 5, popularity = 9),
        product("3", "Kokosmilch"),
        product("4", "Vollmilch"),
        product("5", "Milchreis", source = ProductSource.recipe),
        product("6", "Joghurt", brands = "Emmi"),
        product("7", "Brot", keywords = "Baguette;Zopf"),
    )

    // Searches the catalog once the use case has read it from Room
    private fun search(text: String): List<ShoppingListProduct> = runBlocking {
        // The use case needs a signed-in Firebase user.
        Firebase.auth.signInAnonymously().await()
        // Upsert leaves one row per product even if the database file already holds the catalog.
        database.getCatalogAndCustomProductsDao().upsertAll(catalog)
        val useCase = GlobalContext.get().get<SearchUseCase>()
        // loadFrequent runs on another dispatcher, so this coroutine can wait for its results.
        val loading = launch(Dispatchers.Default) { useCase.loadFrequent() }
        // Searching before the catalog has been read would find nothing. The timeout keeps a load
        // that never arrives from hanging the test.
        withTimeout(5000) { useCase.recentProducts.first { it.products.isNotEmpty() } }
        val result = useCase.search(text)
        // loadFrequent may keep running, so it is cancelled and joined before runBlocking returns.
        loading.cancelAndJoin()
        result.data!!.products
    }

    @Test
    fun resultsAreRankedByClicksPopularityAndMatchPosition() {
        // Milchreis contains the text too, but is left out as a recipe product. Milchschokolade,
        // with five clicks, comes first.
        val found = search("milch")
        // recipe products are left out; a name starts with the text, so no custom product is added
        assertEquals(listOf("2", "4", "3", "1"), found.map { it.productId })
    }

    @Test
    fun theTypedTextComesLastAsACustomProductWhenNoNameStartsWithIt() {
        // Only Milchschokolade contains the text, and not at its start. So the typed text is
        // appended as a product of source user.
        val found = search("schokolade")
        assertEquals(listOf("2"), found.dropLast(1).map { it.productId })
        assertEquals("schokolade", found.last().name.de)
        assertEquals(ProductSource.user, found.last().source)
    }

    @Test
    fun aNameOneLetterOffIsFound() {
        // "milsh" is one letter from "milch", so Milch comes first as a name match by edit
        // distance.
        val found = search("milsh")
        assertEquals("1" to SearchResultCriteria.NAME_LEVEN, found.first().let { it.productId to it.searchResultCriteria })
    }

    @Test
    fun aBrandOneLetterOffIsFound() {
        // A brand one letter off matches product 6. Its brand is returned as the description.
        val found = search("Emmy")
        assertEquals("6" to SearchResultCriteria.BRAND_MATCH, found.first().let { it.productId to it.searchResultCriteria })
        assertEquals("Emmi", found.first().description)
    }

    @Test
    fun aKeywordOneLetterOffIsFound() {
        // "baguete" is one letter short of the keyword "Baguette", which matches product 7.
        val found = search("baguete")
        assertEquals("7" to SearchResultCriteria.KEYWORD_MATCH, found.first().let { it.productId to it.searchResultCriteria })
    }

    @Test
    fun aBlankSearchFails() = runBlocking {
        // No catalog is loaded, since a blank text fails regardless.
        assertFalse(GlobalContext.get().get<SearchUseCase>().search(" ").isSuccess)
    }
}

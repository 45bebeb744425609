/*
 * Checks the recipe use case end to end. It keeps a recipe link until cleared, and fetches the
 * recipe's details over Retrofit from a local ShopServer. The server answers /rest/recipe from its
 * recipe data. Koin is rebuilt for each test with a RestApi aimed at that server.
 */
package ch.coop.android.app.shoppinglist.usecase.recipe

import ch.coop.android.app.shoppinglist.common.config.Hosts
import ch.coop.android.app.shoppinglist.common.di.RecipeUseCaseDefinition
import ch.coop.android.app.shoppinglist.services.api.RestApi
import ch.coop.android.app.shoppinglist.services.recipe.RecipeService
import ch.coop.android.app.shoppinglist.services.recipe.RecipeServiceImpl
import ch.coop.shop.ShopServer
import com.google.gson.Gson
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.GlobalContext
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.dsl.module
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

@RunWith(RobolectricTestRunner::class)
class RecipeUseCaseImplTest {

    /**
     * Started as the test instance is created, on a port the system picks. JUnit makes a new
     * instance per test, so each test has its own server.
     */
    private val server = ShopServer().start()

    @Before
    fun start() {
        // Must be set before Koin builds Retrofit, since that single reads Hosts.restBaseUrl.
        Hosts.restBaseUrl = server.restUrl
        stopKoin() // the one App started
        startKoin {
            androidContext(RuntimeEnvironment.getApplication())
            modules(module {
                // the RestApi of appCommonModule (common/di/Modules.kt) and the RecipeService of ServiceModules.kt
                single {
                    // Retrofit requires the base URL to end in "/", which restUrl ("…/rest/")
                    // does.
                    Retrofit.Builder().baseUrl(Hosts.restBaseUrl).addConverterFactory(GsonConverterFactory.create(Gson()))
                        .build().create(RestApi::class.java)
                }
                // The service uses the RestApi defined above.
                single<RecipeService> { RecipeServiceImpl(get()) }
                single<RecipeUseCase>(definition = RecipeUseCaseDefinition)
            })
        }
    }

    @After
    fun stop() {
        // Koin is stopped before the server, so nothing built on the server outlives it in the
        // container.
        stopKoin()
        server.stop()
    }

    @Test
    fun recipeLinkIsKeptUntilClearedAndGivesTheRecipe() = runBlocking {
        val useCase = GlobalContext.get().get<RecipeUseCase>()
        // The link's recipe parameter selects the entry the server answers from its recipe data.
        val link = "https://app.shoppinglist.example/?recipe=spaghetti-bolognese"

        useCase.setRecipeStatus(link)
        assertEquals(link, useCase.getRecipeLink())

        // The details come from the server's recipe data: a name and five products.
        val recipe = useCase.getRecipeDetails(useCase.getRecipeLink()!!).data!!
        assertEquals("Spaghetti bolognese", recipe.recipeName)
        assertEquals(5, recipe.products.size)

        // After clearing, no link is kept.
        useCase.clearRecipeInvitation()
        assertNull(useCase.getRecipeLink())
    }
}

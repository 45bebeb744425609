/*
 * Checks the recipe service against a local shop server over real HTTP. Each test points the REST
 * host at that server, builds a Retrofit client with a Gson converter, asks for a recipe by its
 * link and inspects the returned result wrapper. The tests cover the parsed fields, a Parcel round
 * trip of the model and the error for an unknown recipe. Hosts.restBaseUrl must be set before
 * service() runs, because the base URL is read when Retrofit is built.
 */
package ch.coop.android.app.shoppinglist.services.recipe

import android.os.Parcel
import ch.coop.android.app.shoppinglist.common.config.Hosts
import ch.coop.android.app.shoppinglist.common.model.generated.models.ProductType
import ch.coop.android.app.shoppinglist.services.api.RestApi
import ch.coop.android.app.shoppinglist.services.recipe.model.RecipeDetailsModel
import ch.coop.shop.ShopServer
import com.google.gson.Gson
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import retrofit2.HttpException
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

@RunWith(RobolectricTestRunner::class)
class RecipeServiceImplTest {

    /**
     * JUnit builds a new instance for each test method, so every test gets its own freshly started
     * server, which stop() shuts down.
     */
    private val server = ShopServer().start()

    @Before
    fun pointAtServer() {
        // Hosts.restBaseUrl is global; service() reads it when it builds Retrofit, so this has to
        // run before any call to service().
        Hosts.restBaseUrl = server.restUrl
    }

    @After
    fun stop() = server.stop()

    // The RestApi definition in appCommonModule (common/di/Modules.kt)
    private fun service() = RecipeServiceImpl(
        Retrofit.Builder()
            .baseUrl(Hosts.restBaseUrl)
            .addConverterFactory(GsonConverterFactory.create(Gson()))
            .build()
            .create(RestApi::class.java)
    )

    @Test
    fun recipeLinkGivesTheRecipeFromTheShop() = runBlocking {
        // The whole link is passed in. The unknown-recipe test changes only the recipe parameter
        // and gets a 404.
        val result = service().getRecipeDetails("https://app.shoppinglist.example/?recipe=spaghetti-bolognese")

        assertTrue(result.isSuccess)
        val recipe = result.data!!
        assertEquals("Spaghetti bolognese", recipe.recipeName)
        assertEquals(4, recipe.numberOfPortions)
        assertEquals("Coop", recipe.recipeSource)
        // List equality compares element by element, so the products must arrive in exactly this
        // order.
        assertEquals(listOf("spaghetti", "minced-beef", "tomato-sauce", "olive-oil", "salt"), recipe.products.map { it.productId })
        assertEquals("Minced beef", recipe.products[1].name.en)
        assertEquals("400 g", recipe.products[1].description)
        // Two of the five products are BASIC; the others have another type.
        assertEquals(2, recipe.products.count { it.type == ProductType.BASIC })
    }

    @Test
    fun recipeDetailsCrossAParcelAsTheRecipeScreenGetsThem() = runBlocking {
        val recipe = service().getRecipeDetails("https://app.shoppinglist.example/?recipe=spaghetti-bolognese").data!!
        val parcel = Parcel.obtain()
        recipe.writeToParcel(parcel, 0)
        // Writing leaves the position at the end of the data, so it must be rewound to 0 or
        // createFromParcel would read nothing.
        parcel.setDataPosition(0)

        assertEquals(recipe, RecipeDetailsModel.CREATOR.createFromParcel(parcel))
        parcel.recycle()
    }

    @Test
    fun unknownRecipeIsAFailure() = runBlocking {
        val result = service().getRecipeDetails("https://app.shoppinglist.example/?recipe=no-such-recipe")

        assertFalse(result.isSuccess)
        // The cast throws ClassCastException if the failure carries anything other than Retrofit's
        // HttpException.
        assertEquals(404, (result.error as HttpException).code())
    }
}

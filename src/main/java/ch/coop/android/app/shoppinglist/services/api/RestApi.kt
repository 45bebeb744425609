package ch.coop.android.app.shoppinglist.services.api

import ch.coop.android.app.shoppinglist.services.recipe.model.RecipeDetailsResponse
import retrofit2.http.GET
import retrofit2.http.Query

/**
 * The shop's REST API (base URL: `Hosts.restBaseUrl`), built by Retrofit in common/di/Modules.kt.
 */
interface RestApi {

    /** The details of the recipe a recipe link names (its `recipe` parameter). */
    @GET("recipe")
    suspend fun getRecipeDetails(@Query("recipe") recipe: String): RecipeDetailsResponse
}

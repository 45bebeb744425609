/*
 * Fetches a recipe's details from the REST API on the IO dispatcher. The recipe id is taken from
 * the recipe query parameter of a link, and the response is mapped to the screen model.
 */
package ch.coop.android.app.shoppinglist.services.recipe

import android.net.Uri
import ch.coop.android.app.shoppinglist.common.extensions.safeResultWithContext
import ch.coop.android.app.shoppinglist.common.result.ApiResult
import ch.coop.android.app.shoppinglist.services.api.RestApi
import ch.coop.android.app.shoppinglist.services.recipe.model.RecipeDetailsModel
import kotlinx.coroutines.Dispatchers

class RecipeServiceImpl(private val restApi: RestApi) : RecipeService {

    override suspend fun getRecipeDetails(url: String): ApiResult<RecipeDetailsModel> =
        safeResultWithContext(Dispatchers.IO) {
            // A link with no recipe parameter throws here, naming the link in the message.
            val recipe = requireNotNull(Uri.parse(url).getQueryParameter("recipe")) { "No recipe in the link $url" }
            restApi.getRecipeDetails(recipe).toRecipeDetailsModel()
        }
}

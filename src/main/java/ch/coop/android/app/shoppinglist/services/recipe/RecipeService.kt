package ch.coop.android.app.shoppinglist.services.recipe

import ch.coop.android.app.shoppinglist.common.result.ApiResult
import ch.coop.android.app.shoppinglist.services.recipe.model.RecipeDetailsModel

interface RecipeService {

    /** The details of the recipe a recipe link (`…?recipe=<id>`) names, from the shop's REST API. */
    suspend fun getRecipeDetails(url: String): ApiResult<RecipeDetailsModel>
}

package ch.coop.android.app.shoppinglist.usecase.recipe

import ch.coop.android.app.shoppinglist.common.result.ApiResult
import ch.coop.android.app.shoppinglist.services.recipe.model.RecipeDetailsModel

/** A recipe link opened in the app: kept until the lists screen shows the recipe, whose details come from the shop. */
interface RecipeUseCase {

    suspend fun getRecipeDetails(url: String): ApiResult<RecipeDetailsModel>

    /** Keeps the recipe [link] the app was opened with. */
    suspend fun setRecipeStatus(link: String)

    suspend fun getRecipeLink(): String?

    suspend fun clearRecipeInvitation()
}

/*
 * Maps the recipe JSON read by Gson onto the screen model, turning each recipe product into a list
 * entry that is not yet on any list.
 */
package ch.coop.android.app.shoppinglist.services.recipe.model

import com.google.gson.annotations.SerializedName

/** The shop's answer for a recipe (`RestApi.getRecipeDetails`). */
data class RecipeDetailsResponse(
    @SerializedName("recipeName") val recipeName: String,
    @SerializedName("imageURL") val imageURL: String?,
    @SerializedName("numberOfPortions") val numberOfPortions: Int,
    @SerializedName("recipeSource") val recipeSource: String,
    @SerializedName("products") val products: List<RecipeProduct>,
) {
    /**
     * Keeps the product order of the response.
     */
    fun toRecipeDetailsModel(): RecipeDetailsModel =
        RecipeDetailsModel(recipeName, imageURL, numberOfPortions, recipeSource, products.map { it.toShoppingListProduct() })
}

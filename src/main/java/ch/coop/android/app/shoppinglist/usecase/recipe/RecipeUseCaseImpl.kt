/*
 * Gets recipe details by passing the URL straight to the recipe service. Keeps one recipe link in
 * a Preferences DataStore under a single string key: setRecipeStatus overwrites it, getRecipeLink
 * reads it, and clearRecipeInvitation removes it.
 */
package ch.coop.android.app.shoppinglist.usecase.recipe

import android.content.Context

import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.stringPreferencesKey

import ch.coop.android.app.shoppinglist.common.result.ApiResult

import ch.coop.android.app.shoppinglist.services.recipe.model.RecipeDetailsModel

import kotlinx.coroutines.flow.first

import ch.coop.android.app.shoppinglist.services.recipe.RecipeService

internal class RecipeUseCaseImpl(
    private val context: Context,
    private val recipeService: RecipeService,
    private val preferences: androidx.datastore.core.DataStore<androidx.datastore.preferences.core.Preferences>,
): RecipeUseCase {

    private val linkKey = stringPreferencesKey("recipe_link")

    override suspend fun getRecipeDetails(url: String): ApiResult<RecipeDetailsModel> {
        return recipeService.getRecipeDetails(
            url = url
        )
    }

    override suspend fun setRecipeStatus(link: String) {
        preferences.edit { it[linkKey] = link }
    }

    override suspend fun getRecipeLink(): String? {
        // Takes only the first emitted snapshot, so this returns null when no link was stored or
        // after it was cleared.
        return preferences.data.first()[linkKey]
    }

    override suspend fun clearRecipeInvitation() {
        preferences.edit { it.remove(linkKey) }
    }
}

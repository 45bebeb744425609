/*
 * Publishes a received list of categories as a new CategoriesModel value on the view model's
 * categories flow. The list is copied into a new mutable list first, and any exception thrown
 * while setting the value is logged and swallowed.
 */
package ch.coop.android.app.shoppinglist.ui.list

import ch.coop.android.app.shoppinglist.services.category.model.CategoriesModel
import ch.coop.android.app.shoppinglist.services.category.model.CategoryModel
import ch.coop.android.app.shoppinglist.common.log.AppLogger

/**
 * Publishes the received categories to the view model's categories state.
 */
internal class ShoppingListsViewModelGetCategoriesClosure1x1x1(
    private val model: ShoppingListsViewModel,
) : suspend (List<CategoryModel>) -> Unit {

    override suspend fun invoke(list: List<CategoryModel>) {
        try {
            model.categoriesFlow.value = CategoriesModel(list.toMutableList())
        } catch (e: Throwable) {
            AppLogger.error("Failed to execute block.", e)
        }
    }
}

/*
 * Wraps a list of category models as a single data holder.
 */
package ch.coop.android.app.shoppinglist.services.category.model

data class CategoriesModel(
    val data: List<CategoryModel>
)

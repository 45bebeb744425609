/*
 * Receives category updates and, on the main dispatcher, stores a copy rebuilt from only the data
 * field on the fragment and passes it to the products view.
 */
package ch.coop.android.app.shoppinglist.ui.list

import ch.coop.android.app.shoppinglist.services.category.model.CategoriesModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class ShoppingListFragmentListenToCategoryUpdatesClosure1x1x1(private val fragment: ShoppingListFragment) : suspend (CategoriesModel?) -> Unit {

    override suspend fun invoke(categoriesModel: CategoriesModel?) {
        // Views are updated, so switch to the main thread
        withContext(Dispatchers.Main) {
            // A null model and a model with null data both give null, which clears the categories
            // in both places.
            val transformedCategoriesModel = categoriesModel?.data?.let {
                CategoriesModel(data = it)
            }
            fragment.setCategoriesModel(transformedCategoriesModel)

            fragment.binding?.shoppingListProducts?.categoriesModel = transformedCategoriesModel
        }
    }
}

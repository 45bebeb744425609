/*
 * Stores the loaded categories on the fragment and shows the name of the category whose id matches
 * the product's categoryId. When no name is usable, it shows the uncategorized label.
 */
package ch.coop.android.app.shoppinglist.ui.products.refine

import ch.coop.android.app.shoppinglist.R
import ch.coop.android.app.shoppinglist.services.category.model.CategoriesModel
import ch.coop.android.app.shoppinglist.services.common.model.forCurrentLanguage

internal class RefineFragmentOnViewCreatedClosure1x1(
    private val fragment: RefineFragment
) : suspend (CategoriesModel?) -> Unit {
    override suspend fun invoke(categories: CategoriesModel?) {
        fragment.categoriesModel = categories
        fragment.binding?.categoryName?.setText(
            categories?.data?.firstOrNull {
                // The product's categoryId is converted with toInt before it is compared with each
                // category's Int id.
                it.categoryId == fragment.product.categoryId.toInt()
            }?.name?.forCurrentLanguage()?.takeUnless {
                it.isNullOrEmpty()
            } ?: fragment.getString(R.string.general_text_uncategorized),
        )
    }
}

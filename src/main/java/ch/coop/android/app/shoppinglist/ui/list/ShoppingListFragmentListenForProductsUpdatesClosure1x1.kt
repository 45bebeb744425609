/*
 * Consumes product-model updates. A successful result with data is stored on the fragment and,
 * when a banner change is pending, re-applied with the view model's current view type. A null or
 * failed result is only logged as an error. After either outcome the tutorial check runs.
 */
package ch.coop.android.app.shoppinglist.ui.list

import ch.coop.android.app.shoppinglist.ui.products.model.ProductsUiModel
import ch.coop.android.app.shoppinglist.ui.products.platform.ViewType
import ch.coop.android.app.shoppinglist.common.result.ApiResult

internal class ShoppingListFragmentListenForProductsUpdatesClosure1x1(private val fragment: ShoppingListFragment) : suspend (ApiResult<ProductsUiModel>?) -> Unit {

    override suspend fun invoke(productsModel: ApiResult<ProductsUiModel>?) {
        if (productsModel != null && productsModel.isSuccess) {
            fragment.debug("New products received.")
            // This stays null if the view model is unavailable, and it is then passed on as null.
            val viewType: ViewType? = fragment.shoppingListsViewModelOf()?.getViewType()
            val model = productsModel.data
            // Success with null data reaches the else branch and throws, which also skips
            // maybeShowTutorialOf.
            if (productsModel.isSuccess && model != null) {
                fragment.setProductsModel(model)
                if (fragment.hasPendingUpdate) {
                    fragment.updateProductsForBanner(model, viewType)
                }
            } else {
                throw productsModel.error ?: IllegalStateException("Result is failed, but no exception is provided")
            }
        } else {
            fragment.error("No new products", productsModel?.error ?: IllegalStateException("No product received!"))
        }

        fragment.maybeShowTutorialOf()
    }
}

/*
 * Splits the products by their checked flag and sorts each group through ProductUseCaseImpl.
 * Checked products use sortProducts, which does not take the categories. Unchecked products are
 * ordered by sortProductsByCategories. The result is always a success that carries the given
 * categories through unchanged.
 */
package ch.coop.android.app.shoppinglist.usecase.product

import ch.coop.android.app.shoppinglist.services.category.model.CategoryModel
import ch.coop.android.app.shoppinglist.services.product.model.ShoppingListProduct
import ch.coop.android.app.shoppinglist.services.product.model.ShoppingListProducts
import ch.coop.android.app.shoppinglist.usecase.product.model.FilteredAndSortedProducts

import ch.coop.android.app.shoppinglist.common.result.ApiResult

/**
 * Splits the products into checked and unchecked ones and sorts each part.
 */
internal class ProductUseCaseImplFilteredAndSortedProductsClosure2x1(
    private val productUseCase: ProductUseCaseImpl,
) : suspend (List<ShoppingListProduct>, List<CategoryModel>) -> ApiResult<FilteredAndSortedProducts> {

    override suspend fun invoke(
        products: List<ShoppingListProduct>,
        categories: List<CategoryModel>,
    ): ApiResult<FilteredAndSortedProducts> {
        // An empty list returns two empty groups with the categories and skips both sorts.
        if (products.isEmpty()) {
            return ApiResult.success(
                FilteredAndSortedProducts(
                    categories = categories,
                    checked = ShoppingListProducts(ArrayList()),
                    unchecked = ShoppingListProducts(ArrayList()),
                ),
            )
        }

        // For example, with A checked and B and C unchecked, only A is sorted here and B and C go
        // to the category sort.
        val sortedProductsChecked = productUseCase
            .sortProducts(products.filter { it.checked })
            .toMutableList()

        // Filtering keeps the input order before sorting, so an empty unchecked group still yields
        // an empty list.
        val sortedProductsUnchecked = productUseCase
            .sortProductsByCategories(products.filter { !it.checked }, categories)
            .toMutableList()

        return ApiResult.success(
            FilteredAndSortedProducts(
                categories = categories,
                checked = ShoppingListProducts(products = sortedProductsChecked),
                unchecked = ShoppingListProducts(products = sortedProductsUnchecked),
            ),
        )
    }
}

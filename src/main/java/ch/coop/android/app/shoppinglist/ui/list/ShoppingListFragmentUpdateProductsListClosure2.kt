/*
 * Suspending step that refreshes the fragment's product view with the products, news banner and
 * view type, then passes the count the view reports to the shopping lists view model.
 */
package ch.coop.android.app.shoppinglist.ui.list

import ch.coop.android.app.shoppinglist.ui.products.model.ProductsUiModel
import ch.coop.android.app.shoppinglist.ui.products.platform.ViewType
import kotlinx.coroutines.CoroutineScope as b0_2

internal class ShoppingListFragmentUpdateProductsListClosure2(
	private val viewType: ViewType?,
	private val fragment: ShoppingListFragment,
	private val productList: ProductsUiModel
) : suspend (b0_2) -> Unit {
	
	override suspend fun invoke(scope: b0_2) {
		// A null view type skips the refresh, and a missing binding does the same.
		if (viewType != null) {
			// The callback value becomes diff for this listId, and nothing happens when
			// shoppingListsViewModelOf() returns null.
			fragment.binding?.shoppingListProducts?.update(
				recyclerViewItems = productList,
				banner = fragment.newsItem,
				viewType = viewType
			) { uncheckedProducts ->
				fragment.shoppingListsViewModelOf()?.locallyUpdateUncheckedProductsCount(
					listId = fragment.listId,
					diff = uncheckedProducts
				)
			}
		}
	}
	
}

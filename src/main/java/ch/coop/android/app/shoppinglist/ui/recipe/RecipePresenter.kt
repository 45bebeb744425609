/*
 * Declares what the recipe screen asks of its presenter, on top of the logging presenter contract.
 */
package ch.coop.android.app.shoppinglist.ui.recipe

import androidx.navigation.NavController
import ch.coop.android.app.shoppinglist.services.product.model.ShoppingListProduct
import ch.coop.android.app.shoppinglist.common.presenter.LoggingPresenter
import ch.coop.android.app.shoppinglist.common.result.ResultCallback

interface RecipePresenter : LoggingPresenter {

    /**
     * The block registers the success and failure handlers that receive the outcome of adding
     * products to listId.
     */
    fun addAllProducts(listId: String, products: List<ShoppingListProduct>, block: ResultCallback<Unit>.() -> Unit)

    fun navigateToSelectList(controller: NavController)
}

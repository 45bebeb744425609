/*
 * Adds products through the product use case in a coroutine on the presenter's scope, then reports
 * the outcome to handlers that the caller registers in a callback-building block. Navigation to
 * the list-selection dialog goes straight through the NavController.
 */
package ch.coop.android.app.shoppinglist.ui.recipe

import androidx.lifecycle.Lifecycle
import androidx.navigation.NavController
import ch.coop.android.app.shoppinglist.R
import ch.coop.android.app.shoppinglist.services.product.model.ShoppingListProduct
import ch.coop.android.app.shoppinglist.usecase.product.ProductUseCase
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import ch.coop.android.app.shoppinglist.common.log.AppLogger
import ch.coop.android.app.shoppinglist.common.result.ResultCallback

class RecipePresenterImpl(
    uiScope: CoroutineScope,
    private val productsUseCase: ProductUseCase
) :
    RecipePresenter {

    /**
     * Starts as the constructor's scope but is a var, so addAllProducts launches on whatever scope
     * it holds at call time.
     */
    override var scope: CoroutineScope = uiScope
    override var lifecycle: Lifecycle? = null

    override fun addAllProducts(listId: String, products: List<ShoppingListProduct>, block: ResultCallback<Unit>.() -> Unit) {
        scope.launch {
            val result = productsUseCase.addAllProducts(listId, products)

            // The use-case call sits outside runCatching, so only exceptions thrown while building
            // or running the callback are logged here.
            runCatching {
                val resultCallback = ResultCallback.create<Unit>()
                // The block runs before either handler fires, so the handlers it registers are in
                // place when the outcome is delivered.
                block(resultCallback)

                if (result.isSuccess()) {
                    resultCallback.onSuccess(result.data())
                } else {
                    resultCallback.onFailure(result.error())
                }
            }.onFailure {
                AppLogger.error("Failed to execute block.", it)
            }
        }
    }

    override fun navigateToSelectList(controller: NavController) {
        controller.navigate(R.id.action_recipeFragment_to_selectListDialog)
    }

}

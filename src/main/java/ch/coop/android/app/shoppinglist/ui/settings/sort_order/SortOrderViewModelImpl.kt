/*
 * Loads categories for the sort-order screen and stores a new category order. loadCategories runs
 * in viewModelScope and hands the caller a fresh ResultCallback. It then notifies success with the
 * first value from the result's data, or error with its error. setCategoryOrder passes the id list
 * to LoginUseCase in the same scope.
 */
package ch.coop.android.app.shoppinglist.ui.settings.sort_order

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import ch.coop.android.app.shoppinglist.common.result.ResultCallback
import ch.coop.android.app.shoppinglist.services.category.model.CategoryModel
import ch.coop.android.app.shoppinglist.usecase.list.ShoppingListUseCase
import ch.coop.android.app.shoppinglist.usecase.login.LoginUseCase
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

class SortOrderViewModelImpl(private val shoppingListUseCase: ShoppingListUseCase,
                             private val loginUseCase: LoginUseCase) : ViewModel() {

    fun loadCategories(onResult: ((ResultCallback<List<CategoryModel>>) -> Unit)) {
        viewModelScope.launch {
            val categories = shoppingListUseCase.getCategories()
            val callback = ResultCallback.create<List<CategoryModel>>()
            // The caller's onSuccess and onError handlers are set here, before either notify call
            // runs.
            onResult(callback)
            if (categories.isSuccess) {
                // first() suspends for the flow's first value; a null data skips both
                // notifications.
                categories.data?.first()?.let { categoryList ->
                    callback.notifySuccess(categoryList)
                }
            } else {
                callback.notifyError(categories.error)
            }
        }
    }

    fun setCategoryOrder(categoryIds: List<Int>) {
        viewModelScope.launch {
            loginUseCase.setCategoryOrder(categoryIds)
        }
    }
}

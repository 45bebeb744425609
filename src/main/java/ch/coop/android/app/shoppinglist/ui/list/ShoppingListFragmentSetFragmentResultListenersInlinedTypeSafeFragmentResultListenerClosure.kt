/*
 * Handles a result carrying a list id. It reads the string under the first result key, clears the
 * products model, launches the follow-up closure with that id in the fragment's lifecycle scope,
 * and closes the drawer.
 */
package ch.coop.android.app.shoppinglist.ui.list

import android.os.Bundle
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch

/**
 * Resets the products model, hands the received list id on and closes the drawer.
 */
class ShoppingListFragmentSetFragmentResultListenersInlinedTypeSafeFragmentResultListenerClosure(
    private val resultKeys: Array<out String>,
    private val fragment: ShoppingListFragment
): (String, Bundle) -> Unit {
    override fun invoke(key: String, bundle: Bundle) {
        onStringResult(
            key = key,
            bundle = bundle
        )
    }

    private fun onStringResult(key: String, bundle: Bundle) {
        // Only the first result key's value is used. The also block runs even when that value is
        // missing or not a string, so a null id can be passed on.
        resultKeys.map { key ->
            bundle[key] as? String?
        }.firstOrNull()
            .also {listId->
                fragment.setProductsModel(null)
                fragment.lifecycleScope.launch(
                    block = ShoppingListFragmentSetFragmentResultListenersClosure1x1(listId, fragment)
                )
            }
        // The drawer closes in every case, after the launch is scheduled.
        fragment.binding?.drawerLayout?.closeDrawers()
    }
}

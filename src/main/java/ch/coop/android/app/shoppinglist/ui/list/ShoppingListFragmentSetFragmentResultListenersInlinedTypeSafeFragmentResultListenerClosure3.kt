/*
 * Handles a share request. When the first result key holds true, it opens the progress and error
 * screen and then asks the view model to share the current list.
 */
package ch.coop.android.app.shoppinglist.ui.list

import android.os.Bundle
import androidx.navigation.fragment.findNavController
import ch.coop.android.app.shoppinglist.R

/**
 * Shares the current list when the result is true
 */
class ShoppingListFragmentSetFragmentResultListenersInlinedTypeSafeFragmentResultListenerClosure3(
    private val resultKeys: Array<out String>,
    private val fragment: ShoppingListFragment
) : (String, Bundle) -> Unit {
    override fun invoke(key: String, bundle: Bundle) {
        onSearchResult(
            key = key,
            bundle = bundle
        )
    }

    private fun onSearchResult(key: String, bundle: Bundle) {
        // Only true starts sharing. False, a missing key or a non-Boolean value does nothing.
        resultKeys.map { key ->
            bundle[key] as? Boolean?
        }.firstOrNull().also { shouldShare ->
            if (shouldShare ?: false) {
                // This navigation runs before share is called. Share then gets the nav controller,
                // the current list id, the context and a closure as its callback.
                fragment.findNavController().navigate(R.id.action_shoppingListFragment_to_progressAndErrorFragment)
                fragment.shoppingListsViewModelOf()?.share(
                    navController = fragment.findNavController(),
                    listId = fragment.listId,
                    context = fragment.requireContext(),
                    callback = ShoppingListFragmentSetFragmentResultListenersClosure3x1(fragment)
                )
            }
        }
    }
}

/*
 * Handles a view type change. When the first result key holds true, it blocks to read a view type
 * ordinal, maps that to ViewType and switches the product list to it.
 */
package ch.coop.android.app.shoppinglist.ui.list

import android.os.Bundle
import ch.coop.android.app.shoppinglist.ui.products.platform.ViewType
import kotlinx.coroutines.runBlocking

/**
 * Changes the [ViewType] for the current list
 */
class ShoppingListFragmentSetFragmentResultListenersInlinedTypeSafeFragmentResultListenerClosure4(
    private val resultKeys: Array<out String>,
    private val fragment: ShoppingListFragment
): (String, Bundle) -> Unit {
    override fun invoke(key: String, bundle: Bundle) {
        onViewTypeResult(
            key = key,
            bundle = bundle
        )
    }

    private fun onViewTypeResult(key: String, bundle: Bundle) {
        // False, a missing key or a non-Boolean value skips everything below.
        resultKeys.map { key ->
            bundle[key] as? Boolean?
        }.firstOrNull().also { shouldChange ->
            if (shouldChange ?: false) {
                fragment.debug(
                    "Gets view change result"
                )
                // runBlocking holds the calling thread until the closure returns the ordinal. An
                // ordinal outside ViewType.values(), for example -1, gives null, so nothing
                // changes and sign-in is left alone.
                runBlocking(
                    block = ShoppingListFragmentSetFragmentResultListenersViewTypeOrdinalClosure4x1(fragment)
                ).also { viewTypeOrdinal ->
                    ViewType.values().getOrNull(viewTypeOrdinal)
                        ?.also { viewType ->
                            fragment.debug(
                                "Gets view type $viewType"
                            )
                            // Sign-in is set to false only when a valid view type was found, and
                            // before the list view changes.
                            fragment.setSignedIn(false)
                            fragment.binding?.shoppingListProducts?.changeViewType(
                                viewType = viewType
                            )
                        }
                }
            }
        }
    }
}

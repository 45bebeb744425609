/*
 * Sets keepScreenOn on the fragment's root view from the Boolean under the first result key.
 */
package ch.coop.android.app.shoppinglist.ui.list

import android.os.Bundle

/**
 * Sets the "keep screen on" state of the fragment's root view
 */
class ShoppingListFragmentSetFragmentResultListenersInlinedTypeSafeFragmentResultListenerClosure6(
    private val resultKeys: Array<out String>,
    private val fragment: ShoppingListFragment
): (String, Bundle) -> Unit {
    override fun invoke(key: String, bundle: Bundle) {
        onKeepScreenOnResult(
            key = key,
            bundle = bundle
        )
    }

    private fun onKeepScreenOnResult(key: String, bundle: Bundle) {
        // Every result key is read, but only the first value counts. Null, a missing key or a
        // non-Boolean value turns keepScreenOn off.
        resultKeys.map { key ->
            bundle[key] as? Boolean?
        }.also { values ->
            fragment.binding?.root?.keepScreenOn = values.firstOrNull() ?: false
        }
    }
}

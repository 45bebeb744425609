/*
 * Opens the progress and error screen, passing the string under the first result key as the
 * "error" argument.
 */
package ch.coop.android.app.shoppinglist.ui.list

import android.os.Bundle
import androidx.core.os.bundleOf
import androidx.navigation.fragment.findNavController
import ch.coop.android.app.shoppinglist.R

/**
 * Opens the progress and error screen with the received error
 */
class ShoppingListFragmentSetFragmentResultListenersInlinedTypeSafeFragmentResultListenerClosure5(
    private val resultKeys: Array<out String>,
    private val fragment: ShoppingListFragment
): (String, Bundle) -> Unit {
    override fun invoke(key: String, bundle: Bundle) {
        onErrorResult(
            key = key,
            bundle = bundle
        )
    }

    private fun onErrorResult(key: String, bundle: Bundle) {
        // Navigation always happens, even when the value is missing or not a string. In that case
        // the bundle carries a null error, which the target screen must tolerate.
        resultKeys.map { key ->
            bundle[key] as? String?
        }.firstOrNull().also { error ->
            fragment.findNavController().navigate(
                R.id.action_shoppingListFragment_to_progressAndErrorFragment,
                bundleOf("error" to error)
            )
        }
    }
}

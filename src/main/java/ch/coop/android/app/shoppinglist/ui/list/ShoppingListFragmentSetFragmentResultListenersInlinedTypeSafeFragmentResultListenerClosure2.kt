/*
 * Reads a Boolean sign-in flag from the first result key and stores it on the fragment.
 */
package ch.coop.android.app.shoppinglist.ui.list

import android.os.Bundle

/**
 * Sets "sign in" state for user
 */
class ShoppingListFragmentSetFragmentResultListenersInlinedTypeSafeFragmentResultListenerClosure2(
    private val resultKeys: Array<out String>,
    private val fragment: ShoppingListFragment
): (String, Bundle) -> Unit {
    override fun invoke(key: String, bundle: Bundle) {
        onBooleanResult(
            key = key,
            bundle = bundle
        )
    }

    private fun onBooleanResult(key: String, bundle: Bundle) {
        // A missing key, a non-Boolean value or an empty key array each give null, which is stored
        // as false.
        resultKeys.map { key ->
            bundle[key] as? Boolean?
        }.firstOrNull().also { signedIn ->
            fragment.setSignedIn(
                signedIn = signedIn ?: false
            )
        }
    }
}

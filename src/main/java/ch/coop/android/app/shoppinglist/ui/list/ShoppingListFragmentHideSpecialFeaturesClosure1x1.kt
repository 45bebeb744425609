/*
 * Suspend callback that hides the special-feature view when a binding exists, then calls
 * setLightSystemBars(true) even if the binding is null.
 */
package ch.coop.android.app.shoppinglist.ui.list

import android.view.View
import kotlinx.coroutines.CoroutineScope

internal class ShoppingListFragmentHideSpecialFeaturesClosure1x1(private val fragment: ShoppingListFragment) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val binding = fragment.binding
        val itemView2 = binding?.specialFeatureView
        if (itemView2 != null) {
            itemView2.visibility = View.GONE
        }
        fragment.setLightSystemBars(true)
    }
}

/*
 * On an error callback, turns the details row into a plain non-interactive view: it is disabled,
 * its forward icon is hidden and its elevation is zero.
 */
package ch.coop.android.app.shoppinglist.ui.products.refine

import android.view.View

internal class RefineFragmentOnViewCreatedClosure7x1(private val fragment: RefineFragment): (Throwable?) -> Unit {
    /**
     * Each call applies the same three changes, whatever the throwable is, null included.
     */
    override fun invoke(error: Throwable?) {
        fragment.binding?.detailsLayout?.isEnabled = false
        fragment.binding?.forwardIcon?.visibility = View.GONE
        fragment.binding?.detailsLayout?.elevation =
            0f
    }
}

/*
 * Empty no-argument callback; invoking it has no effect.
 */
package ch.coop.android.app.shoppinglist.ui.search

object SearchFragmentRequestCameraPermissionsClosure3 : () -> Unit {
    override fun invoke() {
        // Nothing
    }
}

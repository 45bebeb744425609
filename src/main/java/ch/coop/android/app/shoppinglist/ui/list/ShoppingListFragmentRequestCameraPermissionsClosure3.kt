package ch.coop.android.app.shoppinglist.ui.list

/**
 * Callback that does nothing.
 */
internal object ShoppingListFragmentRequestCameraPermissionsClosure3: () -> Unit {
    /**
     * Returns Unit, giving a callback that performs no action.
     */
    override fun invoke() = Unit
}

package ch.coop.android.app.shoppinglist.ui.list

/**
 * Passes the usage limit state to the special features view.
 */
internal class ShoppingListFragmentOnResumeClosure1x1x2(
    private val fragment: ShoppingListFragment
): (Boolean) -> Unit {
    override fun invoke(value: Boolean) {
        // Nothing is set when the binding or special feature view is absent.
        fragment
            .binding
            ?.specialFeatureView
            ?.usageLimitReached = value
    }
}

package ch.coop.android.app.shoppinglist.ui.list

/**
 * Runs the add product button animation
 * unless the special features are visible.
 */
internal class ShoppingListFragmentOnCreateClosure3x1(private val fragment: ShoppingListFragment): () -> Unit {
    override fun invoke() {
        // The animation is skipped while the special features are shown.
        if(!fragment.isSpecialFeaturesVisible) {
            fragment.binding?.fabAddProduct?.runAnimation()
        }
    }
}

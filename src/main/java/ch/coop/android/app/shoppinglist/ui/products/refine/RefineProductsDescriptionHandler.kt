/*
 * Copies the note input's current text into the fragment's product description each time it is
 * invoked.
 */
package ch.coop.android.app.shoppinglist.ui.products.refine

class RefineProductsDescriptionHandler(
    private val fragment: RefineProductsFragment
) : (Unit) -> Unit {
    override fun invoke(it: Unit) {
        fragment.product.description = fragment.binding?.noteInput?.text.toString()
    }

}

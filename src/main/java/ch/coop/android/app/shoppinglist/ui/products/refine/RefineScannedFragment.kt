/*
 * Refines a scanned product by hiding the product actions row and, on submit, checking the name
 * and note inputs against the current product. A collapsed field or unchanged text keeps the name.
 * Changed text is searched, and the first hit becomes either the matched custom product or the
 * matched catalog product. With no hits, the typed text becomes a custom name. Each outcome is
 * posted as an old/new pair under "update_product", then the keyboard is dismissed and the screen
 * goes back.
 */
package ch.coop.android.app.shoppinglist.ui.products.refine

import android.view.View
import androidx.core.os.bundleOf
import androidx.fragment.app.setFragmentResult
import ch.coop.android.app.shoppinglist.services.common.model.forCurrentLanguage
import ch.coop.android.app.shoppinglist.services.product.model.ShoppingListProduct
import ch.coop.android.app.shoppinglist.services.product.model.ShoppingListProducts
import ch.coop.android.app.shoppinglist.services.product.model.isCustomProduct
import ch.coop.android.app.shoppinglist.services.product.model.setCustomProductName
import ch.coop.android.app.shoppinglist.services.product.model.setDescription
import ch.coop.android.app.shoppinglist.services.product.model.setMatchedCatalogProduct
import ch.coop.android.app.shoppinglist.services.product.model.setMatchedCustomProduct
import java.util.Date

class RefineScannedFragment : RefineFragment() {

    override fun setUpView() {
        super.setUpView()

        val productActionsView = binding?.productActionsContainer
        if (productActionsView != null) {
            productActionsView.visibility = View.GONE
        }
    }

    override fun onSubmit() {
        // A collapsed name field counts as a name that needs no update
        var nameDone: Boolean = (binding?.expanded == true
                && product.name.forCurrentLanguage() == binding?.nameInput?.text.toString())
                || binding?.expanded == false

        // With no binding the right side is null, so the note counts as unchanged only if the
        // description is null too.
        val descriptionUnchanged: Boolean = product.description == binding?.noteInput?.text?.toString()

        // If nothing was edited, a category-only change still posts the product as both old and
        // new, and otherwise the screen just closes. No return follows, but both later branches
        // are then skipped.
        if (nameDone && descriptionUnchanged) {
            if (isCategoryChanged) {
                sendUpdateResult(oldProduct = product, newProduct = product)
            } else {
                dismissKeyboardAndGoBack()
            }
        }

        // Edits are layered onto this copy, and the search callback below captures and reassigns
        // it.
        var newProduct: ShoppingListProduct = product.copy()

        if (!nameDone) {
            // Only the result callback decides how the name is applied and posts the update.
            searchService?.search(binding?.nameInput?.text.toString(), true) { callback ->
                callback.onSuccess { found -> val searchResult: ShoppingListProducts = found ?: return@onSuccess
                    val noResults = searchResult?.products?.isEmpty() ?: false

                    // An empty product list means no match, so the typed text itself is stored as
                    // a custom name with the current date.
                    newProduct = if (noResults) {
                        setCustomProductName(product = newProduct,
                            newName = binding?.nameInput?.text.toString(),
                            updateDate = Date()
                        )
                    } else {
                        // Only the first hit is used. A custom hit links that product, while a
                        // catalog hit links it and passes the typed text as oldName.
                        val matchedProduct = searchResult.products.first()

                        if (isCustomProduct(product = matchedProduct)) {
                            setMatchedCustomProduct(product = newProduct, matchedCustomProduct = matchedProduct)
                        } else {
                            setMatchedCatalogProduct(product = newProduct, oldName = binding?.nameInput?.text.toString(), matchedCatalogProduct = matchedProduct)
                        }
                    }

                    nameDone = true

                    sendUpdateResult(oldProduct = product, newProduct = newProduct)
                }
            }
        }

        if (!descriptionUnchanged) {
            newProduct = setDescription(product = newProduct, newDescription = binding?.noteInput?.text.toString(), updateDate = Date())

            // While a name search is pending, nameDone is still false here, so only the search
            // callback posts the update.
            if (nameDone) {
                sendUpdateResult(oldProduct = product, newProduct = newProduct)
            }
        }
    }

    /**
     * Sends both products in one bundle, so the receiver can find and replace the old entry, then
     * leaves the screen.
     */
    private fun sendUpdateResult(oldProduct: ShoppingListProduct, newProduct: ShoppingListProduct) {
        setFragmentResult("update_product", bundleOf("oldProduct" to oldProduct, "newProduct" to newProduct))
        dismissKeyboardAndGoBack()
    }
}

/*
 * Registers follow-up work on the result of a save click. On success the product is removed from
 * search results, and custom products also have their suggestions dropped. On failure the fragment
 * navigates back and publishes an update_frequent fragment result.
 */
package ch.coop.android.app.shoppinglist.ui.products.refine

import ch.coop.android.app.shoppinglist.common.result.ResultCallback
import ch.coop.android.app.shoppinglist.services.product.model.isCustomProduct
import com.google.firebase.ktx.Firebase
import com.google.firebase.auth.ktx.auth
import androidx.core.os.bundleOf
import androidx.fragment.app.setFragmentResult

class SaveClickCallbackHandler(
    private val fragment: RefineProductsFragment
) : (ResultCallback<Unit>) -> Unit {
    override fun invoke(resultCallback: ResultCallback<Unit>) {
        resultCallback
            .onSuccess {
                // The uid is null when no user is signed in, and it is passed on as is.
                val userId = Firebase.auth.currentUser?.uid
                fragment.searchService?.deleteFromSearchResults(fragment.product, userId) {}

                if (isCustomProduct(fragment.product)) {
                    fragment.suggestionViewModel?.removeSuggestionsForProduct(fragment.product.productId)
                }
            }
            .onFailure {
                fragment.navigateBack()
                fragment.setFragmentResult("update_frequent", bundleOf("update_frequent" to true))
            }
    }
}

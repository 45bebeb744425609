/*
 * Toggles a product chosen from search on a list. Each branch writes the local database first,
 * then launches the remote sync on impl.scope without waiting, and returns the locally changed
 * product. The caller therefore gets the new state before the remote stores have it.
 */
package ch.coop.android.app.shoppinglist.usecase.product

import ch.coop.android.app.shoppinglist.common.log.tealium.TealiumEventLabel
import ch.coop.android.app.shoppinglist.common.model.generated.models.ShoppingListProductData
import ch.coop.android.app.shoppinglist.services.product.model.ShoppingListProduct
import ch.coop.android.app.shoppinglist.services.product.model.productEqualByValue
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import com.google.firebase.auth.ktx.auth
import com.google.firebase.ktx.Firebase
import java.util.Date
import java.util.Locale
import java.util.UUID

// Deactivates an active, unchecked product; otherwise reactivates it or adds it to the list
internal class ProductUseCaseImplAddOrRemoveSearchedProductClosure2(
    private val product: ShoppingListProduct,
    private val impl: ProductUseCaseImpl,
    private val listId: String,
    private val incJustText: Boolean,
    private val sortedRecentProductsList: List<ShoppingListProduct>,
    private val label: TealiumEventLabel
) : suspend () -> ShoppingListProduct? {

    override suspend fun invoke(): ShoppingListProduct? {
        // One timestamp is shared by the local list update and the launched sync, so local and
        // remote last-modified values match.
        val timestamp = Date()
        // Without a signed-in Firebase user nothing is written and null is returned.
        val userId = Firebase.auth.currentUser?.uid ?: return null
        // An active product that is already checked does not match here; it falls to the else
        // branch and is treated as a re-add.
        return if (product.status == ShoppingListProductData.Status.active
            && !product.checked
        ) {
            val modifiedProduct = product.copy(
                checked = false,
                status = ShoppingListProductData.Status.inactive
            )

            // Both local writes finish before the sync is launched, so the returned product
            // already matches the database.
            impl.localDatabase.productsDao().update(modifiedProduct)
            impl.localDatabase.shoppingListsDao().updateLastModified(listId, timestamp)

            // Launched without a dispatcher, so it runs in impl.scope's own context; the original
            // product is passed alongside the modified one.
            impl.scope.launch(
                block = ProductUseCaseImplAddOrRemoveSearchedProductClosure2x1x1(
                    impl,
                    listId,
                    timestamp,
                    userId,
                    modifiedProduct,
                    product
                )
            )
            modifiedProduct
        } else {

            // Runs on Dispatchers.IO with the label in both the reactivate and the add path,
            // before the code decides which one applies.
            impl.scope.launch(
                Dispatchers.IO,
                block = ProductUseCaseImplAddOrRemoveSearchedProductClosure2x1x2(
                    impl,
                    product,
                    label
                )
            )

            val productList = impl.localDatabase.productsDao().getProducts(listId)

            // Matching uses productEqualByValue rather than identity, so a product already on the
            // list is revived in place instead of being added twice.
            if (productList.any {
                    productEqualByValue(
                        it,
                        product
                    )
                }) {
                val modifiedProduct = product.copy(
                    checked = false,
                    status = if (product.status == ShoppingListProductData.Status.inactive) {
                        ShoppingListProductData.Status.active
                    } else {
                        product.status
                    }
                )

                // Update rather than insert, because the product already exists in the list.
                impl.localDatabase.productsDao().update(modifiedProduct)
                impl.localDatabase.shoppingListsDao().updateLastModified(listId, timestamp)

                impl.scope.launch {
                    impl.syncReactivatedSearchedProduct(
                        listId,
                        timestamp,
                        userId,
                        modifiedProduct,
                        product
                    )
                }

                modifiedProduct
            } else {

                // Recorded only for newly added products, not for reactivations.
                impl.extendedUserDataService.addUsedProduct(userId, product.productId)

                // New product will be added. Look up product in the recently used lists
                val existingProduct = if (incJustText) {
                    // Items directly from the user's search text are not looked up in the recently used list
                    null
                } else {
                    // For all other items search the recently used list
                    impl.findInRecentProducts(
                        product,
                        sortedRecentProductsList
                    )
                }

                // Used as the document ID whenever no recent product supplies one. The same
                // fallback is passed to the sync, so local and remote IDs agree.
                val documentIdDefault = UUID.randomUUID().toString().uppercase(Locale.getDefault())

                // listId is set to this list and lastCheckedAt to the add time, whatever the
                // searched product carried.
                val modifiedProduct = product.copy(
                    documentId = existingProduct?.documentId ?: documentIdDefault,
                    checked = false,
                    lastCheckedAt = timestamp,
                    lastModifiedBy = userId,
                    listId = listId,
                    status = ShoppingListProductData.Status.active
                )

                // Insert rather than update, because no product equal by value is on the list.
                impl.localDatabase.productsDao().insert(modifiedProduct)
                impl.localDatabase.shoppingListsDao().updateLastModified(listId, timestamp)

                impl.scope.launch {
                    impl.syncAddedSearchedProduct(
                        listId,
                        modifiedProduct,
                        timestamp,
                        existingProduct,
                        documentIdDefault,
                        userId
                    )
                }
                modifiedProduct
            }
        }
    }
}

/*
 * Adds a batch of products to one list as new entries for the signed-in user. Each input is copied
 * with a new document id, unchecked active state and a shared timestamp, then stored locally. The
 * products are then sent to remote services in coroutines that are not awaited. The list's
 * last-modified time gets the same timestamp.
 */
package ch.coop.android.app.shoppinglist.usecase.product

import ch.coop.android.app.shoppinglist.common.extensions.safeCallWithContext
import ch.coop.android.app.shoppinglist.common.model.generated.models.ProductSource
import ch.coop.android.app.shoppinglist.common.model.generated.models.ShoppingListProductData
import ch.coop.android.app.shoppinglist.services.product.model.ShoppingListProduct
import com.google.firebase.auth.ktx.auth
import com.google.firebase.ktx.Firebase
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import java.util.Date
import java.util.Locale
import java.util.UUID

internal class ProductUseCaseImplAddAllProductsClosure2(
    private val products: List<ShoppingListProduct>,
    private val useCase: ProductUseCaseImpl,
    private val listId: String
) : suspend () -> Unit {

    override suspend fun invoke() {
        // One timestamp is taken before the loop, so every product's lastCheckedAt and the list's
        // last-modified time are equal.
        val date = Date()
        val addedProducts = mutableListOf<ShoppingListProduct>()
        safeCallWithContext(Dispatchers.IO) {
            val userId = Firebase.auth.currentUser?.uid

            // With no signed-in user the whole block is skipped, and nothing is stored locally or
            // remotely.
            userId?.let {
                for (product in products) {
                    useCase.logger().info(product.toString())
                    // Each product gets its own random UUID in uppercase, so repeated inputs still
                    // get distinct document ids.
                    val documentId: String = UUID.randomUUID().toString().uppercase(Locale.getDefault())
                    val newProduct = product.copy(
                        documentId = documentId,
                        checked = false,
                        lastCheckedAt = date,
                        lastModifiedBy = userId,
                        listId = listId,
                        // AI-generated products keep their source, everything else counts as coming from a recipe
                        source = product.takeIf {
                            // For example, an input with source aiMinusText keeps that source,
                            // while any other source is replaced by recipe.
                            it.source == ProductSource.aiMinusImageMinusList ||
                                it.source == ProductSource.aiMinusImageMinusProducts ||
                                it.source == ProductSource.aiMinusText
                        }
                            ?.source ?: ProductSource.recipe,
                        status = ShoppingListProductData.Status.active
                    )
                    addedProducts.add(newProduct)
                    useCase.updateCustomProductAndClickIndex(newProduct, listId)
                }

                useCase.localDatabase.productsDao.insertAll(addedProducts)

                // The remote add runs in a separate coroutine on useCase.scope, and invoke does
                // not wait for it to finish.
                useCase.scope.launch {
                    useCase.productsService.addAllProducts(listId, addedProducts, date, userId)
                }

                useCase.localDatabase.shoppingListsDao.updateLastModified(listId, date)

                useCase.scope.launch {
                    useCase.shoppingListService.updateLastModified(listId, date, userId)
                }
            }
        }
    }
}

/*
 * Declares the operations on the products of shopping lists and related user data. These cover
 * editing a product's name, description, checked state, status and category; adding, moving and
 * removing products; maintaining suggestions; and handling attachment pictures and image scans.
 * Calls that return an ApiResult report failure as a value, the picture and scan calls report
 * through a ResultCallback passed in, and the rest return nothing.
 */
package ch.coop.android.app.shoppinglist.services.product

import ch.coop.android.app.shoppinglist.common.model.generated.models.ProductSuggestions
import ch.coop.android.app.shoppinglist.common.model.generated.models.ShoppingListProductData
import ch.coop.android.app.shoppinglist.common.model.generated.models.Suggestion
import ch.coop.android.app.shoppinglist.common.result.ApiResult
import ch.coop.android.app.shoppinglist.common.result.ResultCallback
import ch.coop.android.app.shoppinglist.services.product.model.ShoppingListProduct
import ch.coop.android.app.shoppinglist.ui.scan_products.model.ScanType
import ch.coop.android.app.shoppinglist.ui.scan_products.model.ScannedUiModel
import java.util.Date

interface ProductsService {
    suspend fun updateProduct(product: ShoppingListProduct, shoppingListId: String, userId: String)
    suspend fun updateProductName(name: String, shoppingListId: String, productDocumentId: String, userId: String)
    suspend fun updateProductDescription(shoppingListId: String, productDocumentId: String, description: String, userId: String)
    suspend fun updateProductStatusesForList(shoppingListId: String, userId: String, shoppingListProducts: List<ShoppingListProduct>)
    /**
     * lastCheckedAt is nullable, so the checked state can be updated without a check time.
     */
    suspend fun updateProductChecked(shoppingListId: String, productDocumentId: String, checked: Boolean, lastCheckedAt: Date?, userId: String)
    /**
     * Sets the checked state and the status in one call rather than two.
     */
    suspend fun updateProductCheckedAndStatus(
        shoppingListId: String,
        productDocumentId: String,
        checked: Boolean,
        lastCheckedAt: Date?,
        status: ShoppingListProductData.Status,
        userId: String,
    )
    /**
     * removeSuggestion and updateSuggestions are keyed by user and product, while
     * retrieveSuggestions takes no key.
     */
    suspend fun removeSuggestion(userId: String, productId: String)
    suspend fun retrieveSuggestions(): List<ProductSuggestions>
    suspend fun updateCategory(productId: String, listId: String, categoryId: Int)
    suspend fun updateSuggestions(userId: String, productId: String, suggestions: List<Suggestion>)
    suspend fun addAllProducts(shoppingListId: String, products: List<ShoppingListProduct>, date: Date, userId: String): ApiResult<Unit>
    suspend fun add(shoppingListId: String, product: ShoppingListProductData, documentId: String, userId: String): ApiResult<String>
    /**
     * A move names both lists and the old document id, and passes the product as it is to be
     * stored in the new list.
     */
    suspend fun moveProduct(currentListId: String, newListId: String, oldDocumentId: String, newProduct: ShoppingListProduct, date: Date)
    suspend fun removeProductById(id: String, shoppingListId: String): ApiResult<Unit>
    suspend fun removeProducts(shoppingListId: String, products: List<ShoppingListProduct>): ApiResult<Unit>
    suspend fun updateProductAttachmentPictureUrl(listId: String, productDocumentId: String, url: String, userId: String, resObject: ResultCallback<Unit>)
    suspend fun deleteProductAttachmentPictureUrl(listId: String, productId: String, userId: String, resObject: ResultCallback<Unit>)
    suspend fun removePicturesFromStorageForList(listId: String, products: List<ShoppingListProduct>)
    suspend fun uploadAttachmentPicture(listId: String, productId: String, imageByteArray: ByteArray, resObject: ResultCallback<String>)
    /**
     * The image arrives as a string, not as bytes as in uploadAttachmentPicture; the result comes
     * back as a ScannedUiModel through the callback.
     */
    suspend fun readProductsFromImage(image: String, language: String, scanType: ScanType, resObject: ResultCallback<ScannedUiModel>)
}

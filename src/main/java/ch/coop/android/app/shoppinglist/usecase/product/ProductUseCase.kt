/*
 * Declares the suspend operations on shopping-list products that screens call: adding, checking,
 * moving, editing, clearing and reading products, plus attachment pictures and image scanning.
 * Most operations report their outcome through an ApiResult return value. The picture and scan
 * operations hand their outcome to a ResultCallback instead. Readers get a Flow for a list's
 * products, either raw or already split into categories and checked or unchecked groups.
 */
package ch.coop.android.app.shoppinglist.usecase.product

import android.graphics.Bitmap
import ch.coop.android.app.shoppinglist.common.log.tealium.TealiumEventLabel
import ch.coop.android.app.shoppinglist.common.result.ApiResult
import ch.coop.android.app.shoppinglist.common.result.ResultCallback
import ch.coop.android.app.shoppinglist.services.product.model.ShoppingListProduct
import ch.coop.android.app.shoppinglist.services.product.model.ShoppingListProducts
import ch.coop.android.app.shoppinglist.ui.scan_products.model.ScanType
import ch.coop.android.app.shoppinglist.ui.scan_products.model.ScannedUiModel
import ch.coop.android.app.shoppinglist.usecase.product.model.FilteredAndSortedProducts
import kotlinx.coroutines.flow.Flow

/**
 * The products of the lists: each change goes to Room at once and to Firestore in the background.
 */
interface ProductUseCase {

    suspend fun addAllProducts(shoppingListId: String, products: List<ShoppingListProduct>): ApiResult<Unit>

    /**
     * The returned product is nullable, so a success can carry no product. Because
     * tealiumEventLabel has no default and follows the defaulted allowDuplicate, a caller who
     * leaves allowDuplicate at false must pass tealiumEventLabel by name.
     */
    suspend fun addOrRemoveSearchedProduct(
        shoppingListId: String,
        product: ShoppingListProduct,
        recent: List<ShoppingListProduct>?,
        allowDuplicate: Boolean = false,
        tealiumEventLabel: TealiumEventLabel,
    ): ApiResult<ShoppingListProduct?>

    /**
     * This returns Unit, so a caller gets no ApiResult and cannot see from the return value
     * whether the add failed.
     */
    suspend fun addProductAgain(shoppingListId: String, product: ShoppingListProduct)

    suspend fun editProductDescription(product: ShoppingListProduct, listId: String, description: String): ApiResult<Unit>

    suspend fun editProductWithExistingProduct(
        query: String,
        product: ShoppingListProduct,
        matchedProduct: ShoppingListProduct,
        listId: String,
    ): ApiResult<Unit>

    /**
     * There is no ApiResult here either; updateList is false unless the caller asks for it.
     */
    suspend fun updateCustomProductAndClickIndex(
        product: ShoppingListProduct,
        shoppingListId: String,
        updateList: Boolean = false,
    )

    /**
     * The caller supplies the list's current products along with the list id, instead of the
     * method loading them itself.
     */
    suspend fun clearChecked(listId: String, shoppingListProducts: ShoppingListProducts): ApiResult<Unit>

    suspend fun clearProductWithId(productDocumentId: String, shoppingListId: String): ApiResult<Unit>

    suspend fun moveProduct(
        fromShoppingListId: String,
        toShoppingListId: String,
        product: ShoppingListProduct,
    ): ApiResult<Unit>

    /**
     * The call itself suspends before it hands back the Flow, so it must be made from a coroutine
     * even though the items arrive later.
     */
    suspend fun getProducts(shoppingListId: String): Flow<List<ShoppingListProduct>>

    /**
     * Each emission is wrapped in ApiResult, so a failure can arrive inside the stream rather than
     * as a thrown error.
     */
    suspend fun filteredAndSortedProducts(shoppingListId: String): Flow<ApiResult<FilteredAndSortedProducts>>

    suspend fun clearAll(shoppingListId: String, shoppingListProducts: ShoppingListProducts): ApiResult<Unit>

    suspend fun check(
        shoppingListId: String,
        product: ShoppingListProduct,
        checked: Boolean,
        manualCheck: Boolean = false,
    ): ApiResult<Unit>

    /**
     * The String result, for example an uploaded picture's address, arrives through resObject; the
     * suspend call returns nothing.
     */
    suspend fun uploadAttachmentPicture(
        listId: String,
        productDocumentId: String,
        imageBitmap: Bitmap,
        resObject: ResultCallback<String>,
    )

    suspend fun deleteAttachmentPicture(listId: String, product: ShoppingListProduct, resObject: ResultCallback<Unit>)

    suspend fun updateAttachmentPictureUrl(
        listId: String,
        product: ShoppingListProduct,
        url: String,
        resObject: ResultCallback<Unit>,
    )

    /**
     * image is passed as a String rather than a Bitmap, and the outcome arrives only through
     * resObject.
     */
    suspend fun scanProductImage(
        image: String,
        language: String,
        scanType: ScanType,
        resObject: ResultCallback<ScannedUiModel>,
    )

    suspend fun editCustomProductName(product: ShoppingListProduct, listId: String, name: String): ApiResult<Unit>

    /**
     * This lookup takes a numeric category id and no shopping list id.
     */
    suspend fun getProductsForCategory(categoryId: Int): ApiResult<List<ShoppingListProduct>>
}

package ch.coop.android.app.shoppinglist.usecase.product

import android.graphics.Bitmap

import ch.coop.android.app.shoppinglist.common.result.ApiResult
import ch.coop.android.app.shoppinglist.common.result.ResultCallback

import ch.coop.android.app.shoppinglist.common.log.tealium.TealiumEventLabel
import ch.coop.android.app.shoppinglist.services.product.model.ShoppingListProduct
import ch.coop.android.app.shoppinglist.services.product.model.ShoppingListProducts
import ch.coop.android.app.shoppinglist.ui.scan_products.model.ScanType
import ch.coop.android.app.shoppinglist.ui.scan_products.model.ScannedUiModel
import ch.coop.android.app.shoppinglist.usecase.product.model.FilteredAndSortedProducts

import kotlinx.coroutines.flow.Flow

import rg.b0_2

interface ProductUseCase {

    suspend fun addOrRemoveSearchedProduct(
        shoppingListId: String,
        product: ShoppingListProduct,
        recent: List<ShoppingListProduct>?,
        allowDuplicate: Boolean = false,
        tealiumEventLabel: TealiumEventLabel
    ): ApiResult<ShoppingListProduct>

    suspend fun moveProduct(
        currentListId: String,
        newListId: String,
        product: ShoppingListProduct
    ): ApiResult<Unit>

    suspend fun renameProduct(
        product: ShoppingListProduct?,
        listId: String,
        name: String
    ): ApiResult<Unit>

    suspend fun updateProductDescription(
        product: ShoppingListProduct?,
        listId: String,
        description: String
    ): ApiResult<Unit>

    suspend fun getProductsByCategory(categoryId: Int): ApiResult<List<ShoppingListProduct>>

    suspend fun check(
        listId: String,
        product: ShoppingListProduct,
        checked: Boolean,
        clearCheckedAt: Boolean = false
    ): ApiResult<Unit>

    suspend fun deleteProduct(
        id: String,
        shoppingListId: String
    ): ApiResult<Unit>

    suspend fun getFilteredAndSortedProducts(shoppingListId: String): Flow<ApiResult<FilteredAndSortedProducts>>

    suspend fun getProducts(shoppingListId: String): Flow<List<ShoppingListProduct>>

    suspend fun saveProducts(
        listId: String,
        shoppingListProducts: ShoppingListProducts
    ): ApiResult<Unit>

    suspend fun updateProducts(
        listId: String,
        shoppingListProducts: ShoppingListProducts
    ): ApiResult<Unit>

    suspend fun saveProductImage(
        listId: String,
        product: ShoppingListProduct,
        resObject: ResultCallback<Unit>
    )

    suspend fun downloadProductImage(
        listId: String,
        product: ShoppingListProduct,
        url: String,
        resObject: ResultCallback<Unit>
    )

    suspend fun removeProduct(
        shoppingListId: String,
        product: ShoppingListProduct
    )

    suspend fun updateSearchedProduct(
        query: String,
        product: ShoppingListProduct,
        matchedProduct: ShoppingListProduct,
        listId: String,
    ): ApiResult<Unit>

    suspend fun uploadProductImage(
        listId: String,
        productDocumentId: String,
        imageBitmap: Bitmap,
        resObject: ResultCallback<String?>
    )

    suspend fun addProducts(shoppingListId: String, products: List<ShoppingListProduct>): ApiResult<Unit>

    suspend fun updateCustomProductAndClickIndex(
        product: ShoppingListProduct,
        shoppingListId: String,
        updateListLastModified: Boolean = false,
    )

    suspend fun scanProductImage(
        image: String,
        language: String,
        scanType: ScanType,
        resObject: ResultCallback<ScannedUiModel>
    )

    fun logEvent(coroutineScope: b0_2)

}

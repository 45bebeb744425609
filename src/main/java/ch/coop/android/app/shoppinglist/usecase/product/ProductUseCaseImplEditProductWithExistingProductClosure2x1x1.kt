package ch.coop.android.app.shoppinglist.usecase.product

import ch.coop.android.app.shoppinglist.services.product.model.ShoppingListProduct
import kotlinx.coroutines.CoroutineScope
import java.util.Date

internal class ProductUseCaseImplEditProductWithExistingProductClosure2x1x1(
    private val impl: ProductUseCaseImpl,
    private val listId: String,
    private val updatedModDate: Date,
    private val userId: String,
    private val productToEditIn: ShoppingListProduct,
    private val existingProductWithSameCodeIn: ShoppingListProduct
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        impl.getShoppingListService()
            .updateListModified(listId, updatedModDate, userId)
        impl.getProductsService().deleteProduct(productToEditIn, listId, userId)
        impl.getExtendedUserDataService().updateRecentProduct(userId, existingProductWithSameCodeIn)
        impl.getExtendedUserDataService()
            .deleteSearchedProduct(userId, existingProductWithSameCodeIn.productId)
    }
}

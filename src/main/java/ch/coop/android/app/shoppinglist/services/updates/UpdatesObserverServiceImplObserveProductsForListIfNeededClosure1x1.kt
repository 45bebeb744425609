/*
 * Suspend action that replaces one list's cached products in Room with each set received from the
 * products flow.
 */
package ch.coop.android.app.shoppinglist.services.updates

import ch.coop.android.app.shoppinglist.services.lists.model.SingleListItem
import ch.coop.android.app.shoppinglist.services.product.model.ShoppingListProduct

// Makes Room's products of the list the received ones.
internal class UpdatesObserverServiceImplObserveProductsForListIfNeededClosure1x1(
    private val impl: UpdatesObserverServiceImpl,
    private val list: SingleListItem,
) : suspend (List<ShoppingListProduct>) -> Unit {

    override suspend fun invoke(products: List<ShoppingListProduct>) {
        impl.debug("${Thread.currentThread().name} Caching ${products.size} products of list ${list.title}")
        val productsDao = impl.localDatabase.productsDao()
        val receivedIds = products.map { it.documentId }.toSet()
        // Cached products missing from the received set are deleted first: for cached a, b, c and
        // received b, c, d only a is deleted, then b, c, d are inserted. An empty set deletes all
        // of the list's products.
        productsDao.deleteProducts(productsDao.getProducts(list.id).filter { it.documentId !in receivedIds })
        productsDao.insertAll(products)
    }
}

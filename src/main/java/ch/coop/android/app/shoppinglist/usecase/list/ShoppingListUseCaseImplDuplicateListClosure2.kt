/*
 * Suspend lambda that copies a list. It writes a new list row and fresh product copies to the
 * local database, then passes the same data to the service's duplicateList with the completion
 * callback. The list and every product get new ids, and attachment images travel only as
 * source-to-new id pairs.
 */
package ch.coop.android.app.shoppinglist.usecase.list

import ch.coop.android.app.shoppinglist.common.result.ResultCallback
import ch.coop.android.app.shoppinglist.common.model.generated.models.ShoppingListData
import ch.coop.android.app.shoppinglist.services.lists.model.SingleListItem
import ch.coop.android.app.shoppinglist.services.product.model.ShoppingListProduct
import ch.coop.android.app.shoppinglist.services.product.model.TransferAttachmentModel
import com.google.firebase.ktx.Firebase
import java.util.Date
import java.util.Locale
import java.util.UUID
import com.google.firebase.auth.ktx.auth

/**
 * Duplicate list
 *
 * Stores a copy of the list and its products locally, then saves the duplicate
 * through the shopping list service. Returns null when no user is signed in.
 *
 * @param name name of the new list
 * @param sourceListId list id of the list to duplicate
 */
internal class ShoppingListUseCaseImplDuplicateListClosure2(
    private val products: List<ShoppingListProduct>,
    private val impl: ShoppingListUseCaseImpl,
    private val name: String,
    private val sourceListId: String,
    private val onComplete: (ResultCallback<String>) -> Unit,
) : suspend () -> Unit? {

    override suspend fun invoke(): Unit? {
        // The new list id is an uppercase random UUID string; each product copy gets its id the
        // same way.
        val newListId = UUID.randomUUID().toString().uppercase(Locale.getDefault())
        val currentUserId = Firebase.auth
            .currentUser?.uid
        val now = Date()
        // Counted before the sign-in check. For example, three products with one checked give 2,
        // which goes into both the local row and ShoppingListData.
        val uncheckedCount = products.filter { it.checked.not() }.size
        // Returning null rather than Unit tells the caller that nothing was written, and
        // onComplete is not invoked on this path.
        if (currentUserId == null) return null

        impl.localDatabase.shoppingListsDao.insert(
            SingleListItem(
                newListId,
                name,
                currentUserId,
                now,
                true,
                emptyList(),
                currentUserId,
                uncheckedCount,
                now,
                currentUserId
            )
        )

        val transferAttachments = mutableListOf<TransferAttachmentModel>()
        val newProducts = products.map {
            val newId = UUID.randomUUID().toString().uppercase(Locale.getDefault())
            // The copy drops the image itself. Checked products get now as lastCheckedAt and
            // unchecked ones get null.
            val newProduct = it.copy(
                attachmentImage = null,
                documentId = newId,
                listId = newListId,
                lastModified = now,
                lastModifiedBy = currentUserId,
                lastCheckedAt = when (it.checked) {
                    true -> now
                    else -> null },
            )
            // Only source products that have an image add a pair, mapping the source document id
            // to the copy's new id.
            if (it.attachmentImage != null) {
                transferAttachments.add(TransferAttachmentModel(it.documentId, newId))
            }
            newProduct
        }

        // The local rows exist before the service call is made.
        impl.localDatabase.productsDao.insertAll(newProducts)

        val newList = ShoppingListData(
            name = name,
            owner = currentUserId,
            productLastModifiedAt = now,
            productLastModifiedBy = currentUserId,
            numberOfUncheckedProducts = uncheckedCount
        )

        impl.shoppingListService.duplicateList(newList, newListId, sourceListId, newProducts, currentUserId, transferAttachments, onComplete)
        return Unit
    }
}

/*
 * Producer body for a callbackFlow of one list's products. It listens to the list's
 * v2_shoppingListProducts subcollection in Firestore, maps each snapshot's documents to
 * ShoppingListProduct and sends them as one list, so every emission is the complete current set.
 * The listener lives until the flow is closed or cancelled.
 */
package ch.coop.android.app.shoppinglist.services.updates

import ch.coop.android.app.shoppinglist.common.model.generated.models.ShoppingListProductData
import ch.coop.android.app.shoppinglist.common.model.generated.models.TranslatedString
import ch.coop.android.app.shoppinglist.services.common.model.TextModel
import ch.coop.android.app.shoppinglist.services.product.model.ShoppingListProduct
import com.google.firebase.firestore.DocumentSnapshot
import com.google.firebase.firestore.ktx.firestore
import com.google.firebase.ktx.Firebase
import kotlinx.coroutines.cancel
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.awaitClose

internal class UpdatesObserverServiceImplObserveProductsForListClosure2(
    private val listId: String,
    private val impl: UpdatesObserverServiceImpl,
) : suspend (ProducerScope<List<ShoppingListProduct>>) -> Unit {

    override suspend fun invoke(producerScope: ProducerScope<List<ShoppingListProduct>>) {
        // The registration is kept so the close handler can remove the listener.
        val registration = Firebase.firestore
            .collection("v2_shoppingLists")
            .document(listId)
            .collection("v2_shoppingListProducts")
            .addSnapshotListener { snapshot, exception ->
                if (exception != null) {
                    // A listener error cancels the producer scope with the exception as cause,
                    // which ends the flow.
                    producerScope.cancel("Failed to update shopping list products.", exception)
                } else if (snapshot != null) {
                    impl.debug("${Thread.currentThread().name} Products of list $listId received")
                    // trySend does not suspend, since the callback is not a coroutine; documents
                    // without a readable data field are dropped by mapNotNull, and an empty
                    // subcollection sends an empty list.
                    producerScope.trySend(snapshot.documents.mapNotNull { it.toShoppingListProduct(listId) })
                }
            }
        // awaitClose suspends until the collector stops or the scope is cancelled, then removes
        // the listener so Firestore stops delivering snapshots.
        producerScope.awaitClose { registration.remove() }
    }
}

/** A `v2_shoppingListProducts` document as the product Room keeps. */
private fun DocumentSnapshot.toShoppingListProduct(listId: String): ShoppingListProduct? {
    // A document whose data field is missing or null gives null and is skipped by the caller.
    val data = get("data", ShoppingListProductData::class.java) ?: return null
    // Fields under data come from the generated model; owner and the activity fields are read from
    // the document by dotted path, and listId is the observed list's id, not a document field.
    return ShoppingListProduct(
        owner = getString("origin.createdBy"),
        documentId = id,
        categoryId = data.categoryId.toLong(),
        popularityIndex = data.popularityIndex.toLong(),
        productId = data.productId,
        imageName = data.imageName,
        name = data.name.toTextModel(),
        synonym = data.synonyms.toTextModel(),
        keywords = data.keywords.toTextModel(),
        brands = data.brands,
        description = data.description.orEmpty(),
        checked = data.checked,
        lastCheckedAt = data.lastCheckedAt,
        lastModified = getDate("activity.lastModifiedAt"),
        lastModifiedBy = getString("activity.lastModifiedBy"),
        listId = listId,
        type = data.type,
        attachmentImage = data.attachmentImage,
        source = data.source,
        status = data.status,
        coopProductImageUrl = data.coopProduct?.imageUrl,
    )
}

/**
 * A null TranslatedString, or a null language inside it, gives an empty string for that language.
 */
private fun TranslatedString?.toTextModel() = TextModel(
    de = this?.de.orEmpty(), en = this?.en.orEmpty(), fr = this?.fr.orEmpty(), it = this?.it.orEmpty()
)

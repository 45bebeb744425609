/*
 * Reads and writes shopping-list products, per-user product suggestions and usage counters in
 * Firestore, calls Cloud Functions to update categories and scan images, and manages product
 * attachment pictures in Firebase Storage. Product documents sit under
 * v2_shoppingLists/{listId}/v2_shoppingListProducts/{documentId}, while suggestions and usage
 * entries are top-level documents looked up by their data.userId and data.productId fields. Every
 * write that touches several documents goes through a Firestore batch, so those writes commit
 * together or not at all. Results come back in three ways: as an ApiResult from
 * safeResultWithContext on Dispatchers.IO, through a ResultCallback, or not at all. Attachment
 * pictures share the path protected_resources/products/{listId}/{id}.jpg, which ties upload,
 * single delete and list-wide removal together.
 */
package ch.coop.android.app.shoppinglist.services.product

import ch.coop.android.app.shoppinglist.common.log.Loggable
import ch.coop.android.app.shoppinglist.common.result.ApiResult
import ch.coop.android.app.shoppinglist.common.result.ResultCallback
import ch.coop.android.app.shoppinglist.common.extensions.safeResultWithContext
import ch.coop.android.app.shoppinglist.common.extensions.safeVoidCallWithContext
import ch.coop.android.app.shoppinglist.common.model.generated.models.ProductSuggestions
import ch.coop.android.app.shoppinglist.common.model.generated.models.ProductSuggestionsData
import ch.coop.android.app.shoppinglist.common.model.generated.models.ShoppingListProductData
import ch.coop.android.app.shoppinglist.common.model.generated.models.Suggestion
import ch.coop.android.app.shoppinglist.common.model.generated.models.UsageData
import ch.coop.android.app.shoppinglist.common.model.generated.models.UsageDataData
import ch.coop.android.app.shoppinglist.services.common.model.TextModel
import ch.coop.android.app.shoppinglist.services.product.model.ShoppingListProduct
import ch.coop.android.app.shoppinglist.services.product.model.toShoppingListProductData
import ch.coop.android.app.shoppinglist.ui.scan_products.model.ScanType
import ch.coop.android.app.shoppinglist.ui.scan_products.model.ScannedUiModel
import com.google.firebase.firestore.FieldValue
import com.google.firebase.storage.FirebaseStorage
import com.google.firebase.ktx.Firebase
import com.google.firebase.auth.ktx.auth
import kotlinx.coroutines.tasks.await
import com.google.firebase.firestore.ktx.firestore
import ch.coop.android.app.shoppinglist.services.product.ProductsService
import kotlinx.coroutines.Dispatchers
import ch.coop.android.app.shoppinglist.services.common.UserAlertIds
import com.google.gson.Gson
import ch.coop.android.app.shoppinglist.common.log.AppLogger
import com.google.firebase.functions.ktx.functions
import java.util.Date
import java.util.UUID
import java.util.logging.Logger

/**
 * The injected Gson is used only by readProductsFromImage, to turn a scan function's reply into a
 * ScannedUiModel.
 */
class ProductsServiceImpl(private val gson: Gson) : ProductsService, Loggable {

    /**
     * Writes the catalogue fields of one existing product by dotted "data.*" paths, so sibling
     * fields under data, such as checked, status or description, keep their stored values. The
     * field map is passed through UserAlertIds.withUpdates together with userId before it is
     * written. Because this is a Firestore update rather than a set, the target document must
     * already exist.
     */
    override suspend fun updateProduct(
        product: ShoppingListProduct,
        shoppingListId: String,
        userId: String
    ) {
        val db = Firebase.firestore

        db.collection("v2_shoppingLists")
            .document(shoppingListId).collection("v2_shoppingListProducts")
            .document(product.documentId)
            .update(
                UserAlertIds.withUpdates(
                    userId,
                    mapOf(
                        "data.productId" to product.productId,
                        "data.name" to product.name,
                        "data.synonyms" to product.synonym,
                        "data.keywords" to product.keywords,
                        "data.categoryId" to product.categoryId,
                        "data.brands" to product.brands,
                        "data.popularityIndex" to product.popularityIndex,
                        "data.imageName" to product.imageName,
                        "data.type" to product.type,
                        "data.source" to product.source,
                    )
                )
            )
    }

    /**
     * The same text goes into all four language slots of the TextModel, so the stored name is
     * identical whichever language a reader picks.
     */
    override suspend fun updateProductName(
        name: String,
        shoppingListId: String,
        productDocumentId: String,
        userId: String
    ) {
        val db = Firebase.firestore

        val textModel = TextModel(
            it = name,
            de = name,
            en = name,
            fr = name,
        )

        db.collection("v2_shoppingLists").document(shoppingListId)
            .collection("v2_shoppingListProducts").document(productDocumentId)
            .update(
                UserAlertIds.withUpdates(
                    userId,
                    mapOf(
                        "data.name" to textModel,
                    )
                )
            )
    }

    /**
     * Only data.description is replaced; an empty string is written as-is rather than removing the
     * field.
     */
    override suspend fun updateProductDescription(
        shoppingListId: String,
        productDocumentId: String,
        description: String,
        userId: String
    ) {
        val db = Firebase.firestore

        db.collection("v2_shoppingLists").document(shoppingListId)
            .collection("v2_shoppingListProducts").document(productDocumentId)
            .update(
                UserAlertIds.withUpdates(
                    userId,
                    mapOf(
                        "data.description" to description
                    )
                )
            )
    }

    /**
     * Builds one update per product in a single batch, writing that product's checked flag and
     * status, so all rows of the list change together. An empty list commits an empty batch and
     * changes nothing.
     */
    override suspend fun updateProductStatusesForList(
        shoppingListId: String,
        userId: String,
        shoppingListProducts: List<ShoppingListProduct>
    ) {
        val db = Firebase.firestore

        db.runBatch { l ->
            for (product in shoppingListProducts) {
                l.update(
                    Firebase.firestore.collection("v2_shoppingLists").document(shoppingListId)
                        .collection("v2_shoppingListProducts")
                        .document(product.documentId),
                    UserAlertIds.withUpdates(
                        userId,
                        mapOf(
                            "data.checked" to product.checked,
                            "data.status" to product.status
                        )
                    )
                )
            }
        }
    }

    /**
     * Writes the checked flag and its timestamp together. A null lastCheckedAt is written as a
     * null field value, not skipped.
     */
    override suspend fun updateProductChecked(
        shoppingListId: String,
        productDocumentId: String,
        checked: Boolean,
        lastCheckedAt: Date?,
        userId: String
    ) {
        Firebase.let { context ->
            val db = Firebase.firestore

            db.collection("v2_shoppingLists").document(shoppingListId)
                .collection("v2_shoppingListProducts").document(productDocumentId)
                .update(
                    UserAlertIds.withUpdates(
                        userId,
                        mapOf(
                            "data.lastCheckedAt" to lastCheckedAt,
                            "data.checked" to checked
                        )
                    )
                )
        }
    }

    /**
     * Like updateProductChecked, but also stores the status in the same update, so the three
     * fields never disagree after a single write.
     */
    override suspend fun updateProductCheckedAndStatus(
        shoppingListId: String,
        productDocumentId: String,
        checked: Boolean,
        lastCheckedAt: Date?,
        status: ShoppingListProductData.Status,
        userId: String
    ) {
        Firebase.let { context ->
            val db = Firebase.firestore

            db.collection("v2_shoppingLists").document(shoppingListId)
                .collection("v2_shoppingListProducts").document(productDocumentId)
                .update(
                    UserAlertIds.withUpdates(
                        userId,
                        mapOf(
                            "data.lastCheckedAt" to lastCheckedAt,
                            "data.checked" to checked,
                            "data.status" to status,
                        )
                    )
                )
        }
    }

    /**
     * Looks up the suggestion entry for this user and product, then deletes it in a batch.
     */
    override suspend fun removeSuggestion(
        userId: String,
        productId: String
    ) {
        Firebase.let { context ->
            val usageDataQuerySnapshot =
                Firebase.firestore.collection("v2_productSuggestions")
                    .whereEqualTo("data.userId", userId)
                    .whereEqualTo("data.productId", productId)
                    .get()
                    .await()

            // Only the first match is used. With two matching documents, one survives; with none,
            // the reference is null and the batch below commits empty.
            val usageDataDocument = usageDataQuerySnapshot.documents.firstOrNull()

            val usageDataDocRef = usageDataDocument?.reference

            Firebase.firestore.runBatch { l ->
                usageDataDocRef?.let {
                    l.delete(it)
                }
            }
        }
    }

    /**
     * Loads every suggestion document owned by the signed-in user and maps each to
     * ProductSuggestions. With no signed-in user it returns an empty list without querying.
     */
    override suspend fun retrieveSuggestions(): List<ProductSuggestions> {
        Firebase.let { context ->
            val userId = Firebase.auth.currentUser?.uid ?: return emptyList()

            return Firebase.firestore
                .collection("v2_productSuggestions")
                .whereEqualTo("data.userId", userId)
                .get()
                .await()
                ?.map { snapshot ->
                    snapshot.toObject(ProductSuggestions::class.java)
                } ?: emptyList()
        }
    }

    /**
     * Asks the updateCategory_v2 callable, in a fixed region, to change a product's category. It
     * sends productId, categoryId and UserAlertIds.source(). Any Throwable raised while the call
     * is set up is logged instead of being passed to the caller.
     */
    override suspend fun updateCategory(
        productId: String,
        listId: String,
        categoryId: Int
    ) {
        try {
            val functions = Firebase.functions("europe-west3")

            functions
                .getHttpsCallable("updateCategory_v2")
                .call(
                    hashMapOf(
                        "productId" to productId,
                        "categoryId" to categoryId,
                        "source" to UserAlertIds.source()
                    )
                )
        } catch (e: Throwable) {
            AppLogger.error("Failed to execute block.", e)
        }
    }


    /**
     * Stores this user's suggestion list for one product. It first queries for an existing entry
     * by userId and productId, then writes inside a batch, because a batch cannot run queries.
     */
    override suspend fun updateSuggestions(
        userId: String,
        productId: String,
        suggestions: List<Suggestion>
    ) {
        Firebase.let { context ->
            val suggestionsRef = Firebase.firestore.collection("v2_productSuggestions")

            val usageDataQuerySnapshot =
                suggestionsRef
                    .whereEqualTo("data.userId", userId)
                    .whereEqualTo("data.productId", productId)
                    .get()
                    .await()

            val usageDataDocument = usageDataQuerySnapshot.documents.firstOrNull()

            val usageDataDocRef = usageDataDocument?.reference

            // Updates the user's existing suggestions for the product or creates a new entry
            Firebase.firestore.runBatch { l ->
                if (usageDataDocRef != null) {
                    // Replaces the whole data map of the existing entry, so suggestions not in the
                    // new list are dropped rather than merged.
                    l.update(
                        usageDataDocRef, "data", ProductSuggestionsData(
                            userId = userId,
                            productId = productId,
                            suggestions = suggestions
                        )
                    )
                    // A second update in the same batch applies the fields that
                    // UserAlertIds.withUpdates builds for userId from an empty map, alongside the
                    // data change.
                    l.update(
                        usageDataDocRef,
                        UserAlertIds.withUpdates(userId, emptyMap())
                    )
                } else {
                    // A new entry gets a random UUID in upper case as its document id, plus the
                    // activity and origin values built for userId.
                    l.set(
                        suggestionsRef
                            .document(UUID.randomUUID().toString().uppercase()),
                        ProductSuggestions(
                            UserAlertIds.activityFor(userId), UserAlertIds.originFor(userId),
                            ProductSuggestionsData(
                                userId = userId,
                                productId = productId,
                                suggestions = suggestions
                            )
                        )
                    )
                }
            }
        }
    }

    /**
     * Writes every product to the list in one batch, each converted with the list id and the given
     * date. Because set is used, a product whose documentId already exists in the list is
     * overwritten, not merged. Errors are wrapped in the returned ApiResult by
     * safeResultWithContext.
     */
    override suspend fun addAllProducts(
        shoppingListId: String,
        products: List<ShoppingListProduct>,
        date: Date,
        userId: String
    ): ApiResult<Unit> {
        return safeResultWithContext(Dispatchers.IO) {
            val db = Firebase.firestore
            db.runBatch {
                products.forEach { shoppingListProduct ->
                    val shoppingListData = shoppingListProduct.toShoppingListProductData(shoppingListId, date)
                    val shoppingDocumentRef = db.collection("v2_shoppingLists").document(shoppingListId)
                        .collection("v2_shoppingListProducts").document(shoppingListProduct.documentId)

                    it.set(
                        shoppingDocumentRef,
                        ch.coop.android.app.shoppinglist.common.model.generated.models.ShoppingListProduct(
                            UserAlertIds.activityFor(userId), UserAlertIds.originFor(userId),
                            shoppingListData
                        )
                    )
                }
            }
        }
    }


    /**
     * Stores one product under the caller-chosen documentId and returns that id inside the
     * ApiResult.
     */
    override suspend fun add(
        shoppingListId: String,
        product: ShoppingListProductData,
        documentId: String,
        userId: String
    ): ApiResult<String> {
        return safeResultWithContext(Dispatchers.IO) {
            val db = Firebase.firestore
            db.runBatch {
                // The copy forces data.shoppingListId to match the list in the document path,
                // whatever the caller passed in.
                val shoppingListProductData = product.copy(shoppingListId = shoppingListId)
                val shoppingDocumentRef = db.collection("v2_shoppingLists").document(shoppingListId)
                    .collection("v2_shoppingListProducts")
                    .document(documentId)

                it.set(
                    shoppingDocumentRef,
                    ch.coop.android.app.shoppinglist.common.model.generated.models.ShoppingListProduct(
                        activity = UserAlertIds.activityFor(userId), origin = UserAlertIds.originFor(userId),
                        data = shoppingListProductData
                    )
                )
            }

            documentId
        }
    }

    /**
     * Moves a product between lists by writing a new document in the target list and deleting the
     * old one. It also bumps the user's usage counter and stamps both lists as modified, all in
     * one batch, so a half-done move is not left behind. It returns silently when no user is
     * signed in.
     */
    override suspend fun moveProduct(
        currentListId: String,
        newListId: String,
        oldDocumentId: String,
        newProduct: ShoppingListProduct,
        date: Date
    ) {
        Firebase.let { context ->
            val firebaseAuth = Firebase.auth
            // The user id comes from the auth session, not from a parameter, so the move is
            // recorded for whoever is signed in.
            val userId = firebaseAuth.currentUser?.uid ?: return

            val newDocumentRef = Firebase.firestore
                .collection("v2_shoppingLists").document(newListId)
                .collection("v2_shoppingListProducts").document(newProduct.documentId)
            val oldDocumentRef = Firebase.firestore
                .collection("v2_shoppingLists").document(currentListId)
                .collection("v2_shoppingListProducts").document(oldDocumentId)

            // The usage entry is queried before the batch because batches cannot read. Only the
            // first matching document is used.
            val usageDataRef = Firebase.firestore.collection("v2_usageData")
            val usageDataQuerySnapshot =
                usageDataRef.whereEqualTo("data.userId", userId)
                    .whereEqualTo("data.productId", newProduct.productId).get().await()

            val usageDataDocument = usageDataQuerySnapshot.documents.firstOrNull()

            val usageDataDocRef = usageDataDocument?.reference

            // Both list documents are referenced because both get modification stamps below: one
            // lost a product and the other gained one.
            val currentRef = Firebase.firestore.collection("v2_shoppingLists")
                .document(currentListId)
            val newRef = Firebase.firestore.collection("v2_shoppingLists")
                .document(newListId)

            Firebase.firestore.runBatch { l ->
                // The moved product starts unchecked in the new list
                l.set(
                    newDocumentRef,
                    ch.coop.android.app.shoppinglist.common.model.generated.models.ShoppingListProduct(
                        UserAlertIds.activityFor(userId), UserAlertIds.originFor(userId),
                        newProduct.toShoppingListProductData(newListId, date)
                            .copy(checked = false, lastCheckedAt = null)
                    )
                )

                l.delete(oldDocumentRef)

                // Counts the move as a use of the product, creating the usage entry if needed
                if (usageDataDocRef != null) {
                    // The increment is applied on the server, so a stored clickIndex of 4 becomes
                    // 5 even if another client changed it after the query above.
                    l.update(usageDataDocRef, "data.clickIndex", FieldValue.increment(1))
                } else {
                    l.set(
                        usageDataRef.document(
                            UUID.randomUUID().toString().uppercase()
                        ),
                        UsageData(
                            UserAlertIds.activityFor(userId),
                            UserAlertIds.originFor(userId),
                            UsageDataData(
                                userId = userId,
                                productId = newProduct.productId,
                                clickIndex = 1
                            )
                        )
                    )
                }

                // Stamps the source list's activity and product modification fields with the move
                // date and user. The same four fields are written on the target list next.
                l.update(
                    currentRef,
                    mapOf(
                        "activity.lastModifiedAt" to date,
                        "activity.lastModifiedBy" to userId,
                        "data.productLastModifiedAt" to date,
                        "data.productLastModifiedBy" to userId,
                    )
                )
                l.update(
                    newRef,
                    mapOf(
                        "activity.lastModifiedAt" to date,
                        "activity.lastModifiedBy" to userId,
                        "data.productLastModifiedAt" to date,
                        "data.productLastModifiedBy" to userId,
                    )
                )
            }.addOnSuccessListener {
                // Logging happens only when the batch commits.
                AppLogger.debug(
                    "Product ${newProduct.documentId} moved from $currentListId ($oldDocumentId) to $newListId"
                )
            }
        }
    }

    /**
     * Deletes a single product document inside a batch. Failures raised inside the block are
     * wrapped in the ApiResult.
     */
    override suspend fun removeProductById(id: String, shoppingListId: String): ApiResult<Unit> {
        return safeResultWithContext(Dispatchers.IO) {
            val db = Firebase.firestore
            val primaryRef = db.collection("v2_shoppingLists").document(shoppingListId)
                .collection("v2_shoppingListProducts")
                .document(id)
            db.runBatch {
                it.delete(primaryRef)
            }
        }
    }

    /**
     * Deletes each given product by its documentId in one batch, so either all of them go or none
     * do. An empty list commits an empty batch.
     */
    override suspend fun removeProducts(
        shoppingListId: String,
        products: List<ShoppingListProduct>
    ): ApiResult<Unit> {
        return safeResultWithContext(Dispatchers.IO) {
            Firebase.let { context ->
                val db = Firebase.firestore
                val primaryShoppingListProduct =
                    db.collection("v2_shoppingLists").document(shoppingListId)
                        .collection("v2_shoppingListProducts")
                db.runBatch { l ->
                    products.forEach { shoppingListProduct ->
                        val mainDocument =
                            primaryShoppingListProduct.document(shoppingListProduct.documentId)

                        l.delete(mainDocument)
                    }
                }
            }
        }
    }

    /**
     * Sets data.attachmentImage to the given url. The callback receives success or the task's
     * exception when the update completes.
     */
    override suspend fun updateProductAttachmentPictureUrl(
        listId: String,
        productDocumentId: String,
        url: String,
        userId: String,
        resObject: ResultCallback<Unit>
    ) {
        safeVoidCallWithContext(Dispatchers.IO) {
            val db = Firebase.firestore
            db.collection("v2_shoppingLists").document(listId).collection("v2_shoppingListProducts")
                .document(productDocumentId).update(
                    UserAlertIds.withUpdates(
                        userId,
                        mapOf(
                            "data.attachmentImage" to url)
                    )
                ).addOnCompleteListener { task ->
                    if (task.isSuccessful) {
                        resObject.onSuccess(Unit)
                    } else {
                        resObject.onFailure(task.exception)
                    }
                }.await()
        }
    }

    /**
     * Deletes the picture file for one product, using the same storage path pattern as
     * uploadAttachmentPicture. The outcome is only logged; nothing is returned or rethrown.
     */
    private suspend fun deleteAttachmentPictureFromStorage(
        listId: String,
        productId: String
    ) {
        safeVoidCallWithContext(Dispatchers.IO) {
            val storageRef = FirebaseStorage.getInstance().getReference("protected_resources/products")
            val imagesRef = storageRef.child("$listId/$productId.jpg")
            imagesRef.delete().addOnSuccessListener {
                Logger.getAnonymousLogger().info { "Success from deleting picture" }
            }.addOnFailureListener { exception ->
                Logger.getAnonymousLogger().warning { "Failure from deleting picture$exception" }
            }
        }
    }

    /**
     * Clears the product's attachment field to an empty string in a batch and reports the result
     * through the callback. It then removes the stored picture file.
     */
    override suspend fun deleteProductAttachmentPictureUrl(
        listId: String,
        productId: String,
        userId: String,
        resObject: ResultCallback<Unit>
    ) {
        safeVoidCallWithContext(Dispatchers.IO) {
            val db = Firebase.firestore
            val primaryShoppingListProduct = db.collection("v2_shoppingLists")
                .document(listId).collection("v2_shoppingListProducts")
                .document(productId)

            db.runBatch { l ->
                l.update(
                    primaryShoppingListProduct, UserAlertIds.withUpdates(
                        userId,
                        mapOf(
                            "data.attachmentImage" to ""
                        )
                    )
                )
            }.addOnCompleteListener { performBatch ->
                if (performBatch.isSuccessful) {
                    resObject.onSuccess(Unit)
                } else {
                    resObject.onFailure(performBatch.exception)
                }
            }.await()

            // This runs only after the awaited batch has finished, so the field is already cleared
            // before the file is deleted.
            deleteAttachmentPictureFromStorage(listId, productId)
        }
    }

    /**
     * Deletes each product's picture for the list, choosing the file by product documentId. A
     * product with no picture simply leads to a delete of a path that does not exist.
     */
    override suspend fun removePicturesFromStorageForList(
        listId: String,
        products: List<ShoppingListProduct>
    ) {
        safeVoidCallWithContext(Dispatchers.IO) {
            products.forEach {
                FirebaseStorage.getInstance().getReference("protected_resources/products")
                    .child("$listId/${it.documentId}.jpg")
                    .delete()
            }
        }
    }

    /**
     * Uploads the image bytes to {listId}/{productId}.jpg under the products folder, replacing any
     * earlier file at that path.
     */
    override suspend fun uploadAttachmentPicture(
        listId: String,
        productId: String,
        imageByteArray: ByteArray,
        resObject: ResultCallback<String>
    ) {
        safeVoidCallWithContext(Dispatchers.IO) {
            val storageRef = FirebaseStorage.getInstance().getReference("protected_resources/products")
            val uploadTask = storageRef.child("$listId/$productId.jpg").putBytes(imageByteArray)

            uploadTask.addOnSuccessListener { taskSnapshot ->
                resObject.onSuccess(taskSnapshot.storage.path)
            }.addOnFailureListener {
                resObject.onFailure(it)
            }
        }
    }

    /**
     * Sends an image to a scan callable in a fixed region and returns the parsed result through
     * resObject.
     */
    override suspend fun readProductsFromImage(
        image: String, language: String, scanType: ScanType, resObject: ResultCallback<ScannedUiModel>
    ) {
        safeResultWithContext(Dispatchers.IO) {
            val functions = Firebase.functions("europe-west3")
            val args = HashMap<String, Any>()

            // The scan type picks both the function and its arguments. A product image is sent as
            // "barcode" to lookupBarcode_v2. List and upload images are sent as "receiptImage",
            // with "language", to analyseReceipt_v2.
            val scanFunction: String =
                when (scanType) {
                    ScanType.ReadProductsFromProductImage -> {
                        args["barcode"] = image
                        "lookupBarcode_v2"
                    }

                    ScanType.ReadProductsFromListImage, ScanType.ReadProductsFromUploadImage -> {
                        args["receiptImage"] = image
                        args["language"] = language
                        "analyseReceipt_v2"
                    }
                }

            functions
                .getHttpsCallable(scanFunction)
                .call(
                    args
                )
                .continueWith {
                    // The callable's returned data is converted to a string and parsed by Gson
                    // into a ScannedUiModel.
                    resObject.onSuccess(gson.fromJson(it.result.data.toString(), ScannedUiModel::class.java))
                }
                .addOnFailureListener {
                    resObject.onFailure(it)
                }
        }
    }

}

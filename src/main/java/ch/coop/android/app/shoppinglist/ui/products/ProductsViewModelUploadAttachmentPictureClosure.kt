/*
 * Works as a suspend function object run in a coroutine scope. It creates a String result callback
 * and passes it to the caller's callback first. It then starts the picture upload through the view
 * model's product use case with that same object.
 */
package ch.coop.android.app.shoppinglist.ui.products

import android.graphics.Bitmap

import ch.coop.android.app.shoppinglist.common.result.ResultCallback

import kotlinx.coroutines.CoroutineScope

internal class ProductsViewModelUploadAttachmentPictureClosure(
    private val callback: (ResultCallback<String>) -> Unit,
    private val viewModel: ProductsViewModel,
    private val listId: String,
    private val productId: String,
    private val bitmap: Bitmap
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val resultCallback = ResultCallback.create<String>()
        // This runs before the upload starts, so the caller holds the result object before the
        // upload can write any outcome to it.
        callback.invoke(resultCallback)
        // The same result object handed to the callback is filled in by the upload.
        viewModel.productUseCase.uploadAttachmentPicture(
            listId, productId, bitmap, resultCallback
        )
    }
}

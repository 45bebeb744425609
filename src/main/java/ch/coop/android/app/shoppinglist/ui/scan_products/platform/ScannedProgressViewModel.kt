/*
 * Relays scan-progress events to whichever screen assigned the matching callback. Each on method
 * passes its argument through unchanged, and an event with no callback set is dropped silently.
 */
package ch.coop.android.app.shoppinglist.ui.scan_products.platform

import androidx.lifecycle.ViewModel

import ch.coop.android.app.shoppinglist.common.model.error.ErrorUiModel

class ScannedProgressViewModel : ViewModel() {

    var onErrorCallback: ((ErrorUiModel) -> Unit)? = null
    var onEmptyProductsCallback: ((ErrorUiModel) -> Unit)? = null
    var onSuccessCallback: (() -> Unit)? = null
    var onShowDataCallback: (() -> Unit)? = null

    fun onError(errorUiModel: ErrorUiModel) {
        onErrorCallback?.invoke(errorUiModel)
    }

    fun onEmptyProducts(errorUiModel: ErrorUiModel) {
        onEmptyProductsCallback?.invoke(errorUiModel)
    }
    fun onSuccess() {
        onSuccessCallback?.invoke()
    }
    fun onShowData() {
        onShowDataCallback?.invoke()
    }
}

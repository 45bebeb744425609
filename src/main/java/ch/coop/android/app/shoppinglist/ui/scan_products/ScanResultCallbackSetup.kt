/*
 * Wires a scan result callback to its handlers: success goes to ScanSuccessHandler and failure to
 * ScanFailureHandler. Both share the image uri, so either path deletes it.
 */
package ch.coop.android.app.shoppinglist.ui.scan_products

import android.net.Uri
import ch.coop.android.app.shoppinglist.common.result.ResultCallback
import ch.coop.android.app.shoppinglist.ui.scan_products.model.ScannedUiModel

class ScanResultCallbackSetup(private val fragment: ScanProductsFragment, private val uri: Uri, private val startTime: Long) :
    (ResultCallback<ScannedUiModel>) -> Unit {

    override fun invoke(callback: ResultCallback<ScannedUiModel>) {
        callback.onSuccess(ScanSuccessHandler(fragment, uri))
        // startTime is needed only on failure, for the exhausted-attempts state.
        callback.onFailure(ScanFailureHandler(uri = uri, fragment = fragment, startTime = startTime))
    }
}

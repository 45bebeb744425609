/*
 * Handles a finished scan. It updates the remaining AI attempts from the response, shows the
 * scanned items through the loading view when any exist, otherwise reports a no-results error, and
 * finally deletes the image file.
 */
package ch.coop.android.app.shoppinglist.ui.scan_products

import android.net.Uri
import app.databinding.FragmentScannedProductsBinding
import ch.coop.android.app.shoppinglist.R
import ch.coop.android.app.shoppinglist.common.extensions.deleteFile
import ch.coop.android.app.shoppinglist.common.model.error.ErrorType
import ch.coop.android.app.shoppinglist.common.model.error.ErrorUiModel
import ch.coop.android.app.shoppinglist.ui.scan_products.model.ScannedUiModel

class ScanSuccessHandler(private val fragment: ScanProductsFragment, private val uri: Uri) : (ScannedUiModel?) -> Unit {

    override fun invoke(model: ScannedUiModel?) {

        // A null model leaves the attempts state as it was.
        if (model != null) {
            fragment.specialFeaturesViewModel.setAttemptsLeft(
                attemptsLeft = model.attemptsLeft
            )
        }

        // Non-empty data implies a non-null model, so model!! below cannot throw. If the binding
        // is null, nothing is shown and no error is raised.
        if (model?.scannedData.isNullOrEmpty().not()) {
            (fragment.binding as FragmentScannedProductsBinding?)
                ?.scanLoading
                ?.onDataLoaded(ScanProductsFragmentOnViewCreatedClosure1x1x1x1x1x2(fragment, model!!))
        } else {
            // A null model and empty data both end here, flagged as noData.
            fragment.onScanError(ErrorUiModel(title = fragment.resources.getString(R.string.ai_loading_outro_no_results_title), description = fragment.resources.getString(R.string.ai_loading_outro_no_results_description), errorType = ErrorType.noData))
        }

        deleteFile(uri)
    }

}

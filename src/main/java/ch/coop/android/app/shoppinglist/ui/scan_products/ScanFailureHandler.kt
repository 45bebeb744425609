/*
 * Handles a failed scan request. It turns Firebase callable-function error codes into a
 * description the user sees, reports the error to the fragment, and then deletes the scanned image
 * file.
 */
package ch.coop.android.app.shoppinglist.ui.scan_products

import android.net.Uri
import ch.coop.android.app.shoppinglist.R
import ch.coop.android.app.shoppinglist.common.extensions.deleteFile
import ch.coop.android.app.shoppinglist.common.model.error.ErrorUiModel
import ch.coop.android.app.shoppinglist.ui.scan_products.model.ScannedAiAttemptsLeft
import com.google.firebase.functions.FirebaseFunctionsException

class ScanFailureHandler(private val uri: Uri, private val fragment: ScanProductsFragment, private val startTime: Long) : (Throwable?) -> Unit {

    override fun invoke(error: Throwable?) {
        // This is `let` without `?.`, so the block runs even when error is null. A null failure
        // still reaches onScanError with the generic description.
        error.let {

            var message: String? = null

            (error as? FirebaseFunctionsException)?.let { exception ->
                when (exception.code) {
                    // When the quota is exhausted, the attempts state is set to none left and
                    // stamped with the scan's start time before the limit message is chosen.
                    FirebaseFunctionsException.Code.RESOURCE_EXHAUSTED -> {
                        fragment.specialFeaturesViewModel.setAttemptsLeft(
                            ScannedAiAttemptsLeft(false, startTime)
                        )
                        message = fragment.resources.getString(R.string.ai_limit_reached_description)
                    }
                    // An App Check rejection gets its own description. Any other code leaves
                    // message null.
                    FirebaseFunctionsException.Code.PERMISSION_DENIED -> {
                        message = fragment.resources.getString(R.string.app_check_missing)
                    }
                    else -> {}
                }
            }

            // A null message falls back to the generic description, and the title is always the
            // generic error string.
            fragment.onScanError(ErrorUiModel(title = fragment.resources.getString(R.string.generic_error), description = message ?: fragment.resources.getString(R.string.ai_loading_outro_generic_error_description)))

        }

        // Runs for every failure, after the error is reported, so the image file is removed for
        // known and unknown codes alike.
        deleteFile(uri)
    }
}

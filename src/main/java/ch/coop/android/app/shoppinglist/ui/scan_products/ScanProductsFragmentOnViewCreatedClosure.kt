/*
 * Starts a scan once the screen is ready. It compresses the picked image, reads it as Base64, and
 * sends it with the current locale's language to the products view model, whose result comes back
 * through ScanResultCallbackSetup. If the image cannot be read, or no view model exists, the user
 * is navigated back on the main thread.
 */
package ch.coop.android.app.shoppinglist.ui.scan_products

import android.net.Uri
import androidx.navigation.fragment.findNavController
import ch.coop.android.app.shoppinglist.common.extensions.compressImage
import ch.coop.android.app.shoppinglist.common.extensions.readUriAsBase64
import java.util.Locale
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import ch.coop.android.app.shoppinglist.common.locale.LocaleManager as LocaleProvider

class ScanProductsFragmentOnViewCreatedClosure(private val uri: Uri, private val fragment: ScanProductsFragment) :
    suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val compressedUri = uri.compressImage(
            context = fragment.requireContext(),
            maxSizeMb = fragment.scanType.maxCompressSize
        )

        val uriBase64 = compressedUri.readUriAsBase64(fragment.requireContext())

        // If the image cannot be read, the screen is left instead of sending a request with no
        // image.
        if (uriBase64 == null) {
            withContext(Dispatchers.Main) { fragment.findNavController().navigateUp() }
            return
        }

        val locale = LocaleProvider.currentLocale()
        // Without a view model the scan cannot start, so the user is sent back
        withContext(Dispatchers.Default) {
            // Returns null only when productsViewModel is null, which triggers the navigation in
            // the elvis branch.
            requestScanImage(fragment, uriBase64, locale, uri)
        } ?: withContext(Dispatchers.Main) { fragment.findNavController().navigateUp() }
    }
}

private fun requestScanImage(
    fragment: ScanProductsFragment,
    uriBase64: String,
    locale: Locale,
    uri: Uri
): Unit? {
    // The time is taken just before the request. The failure handler stores it with the
    // exhausted-attempts state.
    val scanStartTime = System.currentTimeMillis()
    return fragment.productsViewModel?.readProductsFromImage(
        image = uriBase64,
        language = locale.language,
        scanType = fragment.scanType,
        callback = ScanResultCallbackSetup(
            fragment = fragment,
            uri = uri,
            startTime = scanStartTime
        )
    )
}

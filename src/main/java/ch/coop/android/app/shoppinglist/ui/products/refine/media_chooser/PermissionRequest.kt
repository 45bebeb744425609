/*
 * Registers a request for several runtime permissions on a fragment and sorts the answer into one
 * of three callbacks. As with any registerForActivityResult call, register must run before the
 * fragment is started, and the returned launcher starts the request later.
 */
package ch.coop.android.app.shoppinglist.ui.products.refine.media_chooser

import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.Fragment

/** A runtime permission request registered on a fragment, answering granted, denied or denied for good. */
object PermissionRequest {
    fun register(
        fragment: Fragment,
        granted: () -> Unit,
        denied: () -> Unit,
        permanentlyDenied: () -> Unit,
    ): ActivityResultLauncher<Array<String>> =
        fragment.registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) { results ->
            when {
                // An empty result map also counts as granted, because all is true when there are
                // no entries.
                results.values.all { it } -> granted()
                results.keys.any { fragment.shouldShowRequestPermissionRationale(it) } -> denied()
                else -> permanentlyDenied()
            }
        }
}

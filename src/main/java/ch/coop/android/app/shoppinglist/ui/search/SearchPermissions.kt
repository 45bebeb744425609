package ch.coop.android.app.shoppinglist.ui.search

import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts.RequestMultiplePermissions
import androidx.core.app.ActivityCompat
import androidx.fragment.app.Fragment

/**
 * Asks for permissions: [granted] when all were given, [rationale] when one was refused and the system
 * would explain it, [denied] otherwise.
 */
internal fun Fragment.registerForPermissions(
    granted: () -> Unit,
    denied: () -> Unit,
    rationale: () -> Unit
): ActivityResultLauncher<Array<String>> =
    registerForActivityResult(RequestMultiplePermissions()) { results ->
        when {
            results.values.all { it } -> granted()
            results.filterValues { !it }.keys.any { ActivityCompat.shouldShowRequestPermissionRationale(requireActivity(), it) } -> rationale()
            else -> denied()
        }
    }

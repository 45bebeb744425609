package ch.coop.android.app.shoppinglist.utils.extensions

import androidx.navigation.NavController
import ch.coop.android.app.shoppinglist.common.log.runSafely

/** Goes back to [destinationId] when it is on the back stack; a navigation error is logged, not thrown. */
fun NavController.navigateSafely(destinationId: Int) {
    runSafely { popBackStack(destinationId, false) }
}

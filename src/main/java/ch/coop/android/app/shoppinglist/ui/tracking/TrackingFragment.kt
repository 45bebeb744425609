/*
 * Shows a tracking notice with a tappable privacy link and an OK button. OK first records the
 * acknowledgement on the IO dispatcher and then leaves the dialog. It goes back when an earlier
 * screen exists, and otherwise goes to login with this dialog removed from the back stack. The
 * privacy link opens the data policy outside the app. Failures there are swallowed or logged, so
 * the dialog stays open.
 */
package ch.coop.android.app.shoppinglist.ui.tracking

import android.content.ActivityNotFoundException
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import ch.coop.android.app.shoppinglist.R
import ch.coop.android.app.shoppinglist.common.extensions.setClickableLinksWithDefaults
import ch.coop.android.app.shoppinglist.ui.common.BaseFragmentDialog
import app.databinding.FragmentTrackingBinding
import ch.coop.android.app.shoppinglist.common.intents.ExternalIntents
import androidx.navigation.navOptions
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import ch.coop.android.app.shoppinglist.common.log.AppLogger
import org.koin.android.ext.android.inject
import ch.coop.android.app.shoppinglist.services.data.PreferencesManager

class TrackingFragment : BaseFragmentDialog<FragmentTrackingBinding>() {

    /**
     * Resolved lazily through Koin the first time the OK handler uses it.
     */
    private val preferencesManager: PreferencesManager by inject()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The placeholder is replaced with the same privacy string that the next call makes
        // clickable. The link can only be found when both use that one resource.
        binding?.infoMessageTextView?.text = getString(R.string.tracking_dialog_notice)
            .replace(
                "{tracking_dialog_notice_privacy}",
                getString(R.string.tracking_dialog_notice_privacy)
            )
        // Each pair maps a substring of the text to its click handler. Here there is one pair, for
        // the privacy phrase.
        binding?.infoMessageTextView?.setClickableLinksWithDefaults(
            arrayOf(
                getString(R.string.tracking_dialog_notice_privacy) to View.OnClickListener(::onCoopTrackingLinkClicked),
            )
        )

        binding?.btnOk?.setOnClickListener {
            // Marked before the dialog goes (leaving first would cancel the write with its view's scope)
            viewLifecycleOwner.lifecycleScope.launch {
                withContext(Dispatchers.IO) { preferencesManager.markTrackingAsAcknowledged() }
                // Shown alone on the back stack (MainActivity clears it), where navigateUp would restart the app: go on to the login screen
                val navController = findNavController()
                // A previous entry exists when the dialog was opened over another screen, and then
                // navigateUp simply returns there.
                if (navController.previousBackStackEntry != null) {
                    navController.navigateUp()
                } else {
                    // inclusive = true pops trackingAlertFragment as well, so back from login does
                    // not show the notice again.
                    navController.navigate(R.id.loginFragment, null, navOptions { popUpTo(R.id.trackingAlertFragment) { inclusive = true } })
                }
            }
        }
    }

    /**
     * The inner catch quietly ignores a missing handler for the policy link. The outer catch logs
     * any other failure, so a tap never crashes the dialog.
     */
    private fun onCoopTrackingLinkClicked(view: View) {
        try {
            try {
                startActivity(ExternalIntents.dataPolicyIntent(context))
            } catch (e: ActivityNotFoundException) {
                // Ignore, user has no way to open this link
            }
        } catch (e: Throwable) {
            AppLogger.error("Failed to execute block.", e)
        }
    }

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): FragmentTrackingBinding {
        return FragmentTrackingBinding.inflate(inflater, container, false)
    }


}

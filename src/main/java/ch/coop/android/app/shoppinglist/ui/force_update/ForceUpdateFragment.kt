/*
 * Shows a dialog that tells the user to update and cannot be dismissed, and logs an analytics
 * event when the fragment is created. createBinding inflates the layout. onViewCreated then blocks
 * cancelling and routes the update button's click to openStore. openStore tries the store app
 * first and falls back to the web listing.
 */
package ch.coop.android.app.shoppinglist.ui.force_update

import ch.coop.android.app.shoppinglist.common.log.tealium.TealiumEventBuilder
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.databinding.FragmentForceUpdateBinding
import ch.coop.android.app.shoppinglist.common.log.tealium.TealiumCustomEvents
import ch.coop.android.app.shoppinglist.common.log.tealium.TealiumEventLabel
import ch.coop.android.app.shoppinglist.common.log.tealium.TealiumHelper
import ch.coop.android.app.shoppinglist.ui.common.BaseFragmentDialog

/**
 * Fragment handling force update information.
 *
 */
class ForceUpdateFragment : BaseFragmentDialog<FragmentForceUpdateBinding>() {

    /**
     * If binding is null here, no click listener is attached, so the button does nothing.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Back presses and outside touches cannot close the dialog, so the update button is the
        // only way forward from it.
        isCancelable = false
        binding?.buttonUpdate?.let { button ->
            button.setOnClickListener { clickedView -> openStore(this, clickedView) }
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs in onCreate, so it fires again whenever the system recreates the fragment.
        TealiumHelper.trackEvent(TealiumCustomEvents.overlayList, TealiumEventBuilder.build(TealiumEventLabel.upgrade))
    }

    /**
     * Passing false leaves attaching the root view to the dialog machinery rather than the
     * container.
     */
    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): FragmentForceUpdateBinding = FragmentForceUpdateBinding.inflate(inflater, container, false)

    private companion object {
        /**
         * Starts an activity with uri to open the application page on the Playstore,
         * falling back to the web page if no store app can handle it.
         *
         * @param view the clicked view.
         */
        private fun openStore(fragment: ForceUpdateFragment, view: View) {
            // The market scheme is handled only by an installed store app; without one,
            // startActivity throws ActivityNotFoundException.
            try {
                fragment.startActivity(
                    Intent(
                        Intent.ACTION_VIEW,
                        Uri.parse("market://details?id=ch.coop.android.app.shoppinglist")
                    )
                )
            } catch (e: ActivityNotFoundException) {
                // Opens the same listing through the public web address, which a browser can
                // handle.
                fragment.startActivity(
                    Intent(
                        Intent.ACTION_VIEW,
                        Uri.parse("https://play.google.com/store/apps/details?id=ch.coop.android.app.shoppinglist")
                    )
                )
            }
        }
    }
}

/*
 * Shows an about screen as a full-screen dialog whose toolbar navigates up and whose email text
 * opens an app chooser for sending a message. It records a page view in onCreate and supplies an
 * insets listener that pads the content layout by the navigation bar height. It needs that
 * listener because passing renderBehindBottomNavigation = true makes the base class leave the
 * navigation bar inset off the root's bottom padding.
 */
package ch.coop.android.app.shoppinglist.ui.about

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.updatePadding
import androidx.navigation.fragment.findNavController
import ch.coop.android.app.shoppinglist.R
import ch.coop.android.app.shoppinglist.common.log.tealium.TealiumPageName
import ch.coop.android.app.shoppinglist.common.log.tealium.TealiumPageType
import ch.coop.android.app.shoppinglist.ui.common.BaseFragmentDialog
import app.databinding.FragmentAboutBinding

class AboutFragment : BaseFragmentDialog<FragmentAboutBinding>(renderBehindBottomNavigation = true) {

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding?.toolbar?.setNavigationOnClickListener {
            findNavController().navigateUp()
        }
        binding?.emailText?.setOnClickListener {
            // ACTION_SEND with a one-element recipient array in EXTRA_EMAIL lets whichever sending
            // app the user picks in the chooser prefill the address, which is read from the
            // about_operator_contact_label string resource.
            val emailIntent = Intent(Intent.ACTION_SEND)
            emailIntent.type = "plain/text"
            emailIntent.putExtra(
                Intent.EXTRA_EMAIL,
                arrayOf<String>(getString(R.string.about_operator_contact_label))
            )
            startActivity(
                Intent.createChooser(
                    emailIntent, ""
                )
            )
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        trackPageView(TealiumPageName.about, TealiumPageType.about)
        // Set in onCreate and read by the base insets listener at each dispatch with the
        // status-bar and navigation-bar insets; the safe calls skip the padding while no view
        // exists.
        insetsListener = { _, navigationBars ->
            binding?.contentLayout?.updatePadding(
                bottom = navigationBars.bottom
            )
        }
    }

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?) =
        FragmentAboutBinding.inflate(inflater, container, false)
}

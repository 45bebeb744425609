/*
 * Shows a bottom sheet asking the user to confirm account deletion, with the base sheet class
 * building the view through createBinding. Cancel only closes the sheet, while confirm closes it
 * and then opens the deletion link in an external viewer.
 */
package ch.coop.android.app.shoppinglist.ui.profile

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.navigation.fragment.findNavController
import app.databinding.DeleteAccountBottomSheetBinding
import ch.coop.android.app.shoppinglist.R
import ch.coop.android.app.shoppinglist.ui.common.BaseFragmentBottomSheet

class DeleteAccountBottomSheetFragment : BaseFragmentBottomSheet<DeleteAccountBottomSheetBinding>() {

    private val dismissSheet = { view: View ->
        findNavController().navigateUp()
    }

    /**
     * Pops the sheet first and then starts an ACTION_VIEW intent for the URL in the
     * delete_account_link string resource.
     */
    private val onDeleteLinkClicked = { view: View ->
        findNavController().navigateUp()

        val intent = Intent(
            Intent.ACTION_VIEW,
            Uri.parse(getString(R.string.delete_account_link)))

        startActivity(intent)
    }

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?) = DeleteAccountBottomSheetBinding.inflate(inflater, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The binding is nullable, so if it is null neither button gets a listener.
        binding?.cancel?.setOnClickListener { dismissSheet(it) }
        binding?.confirm?.setOnClickListener { onDeleteLinkClicked(it) }

    }

}

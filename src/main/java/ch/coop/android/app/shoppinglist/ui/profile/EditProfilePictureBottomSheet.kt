/*
 * Bottom sheet with two buttons that each close the sheet and report the user's choice as a
 * fragment result under the "edit_photo_request" key. Both results carry one boolean flag,
 * "choose_photo" or "remove_photo", so the listener tells the cases apart by which key is present.
 */
package ch.coop.android.app.shoppinglist.ui.profile

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.setFragmentResult
import androidx.navigation.fragment.findNavController
import ch.coop.android.app.shoppinglist.ui.common.BaseFragmentBottomSheet
import app.databinding.FragmentEditProfilePictureBottomSheetBinding

class EditProfilePictureBottomSheet : BaseFragmentBottomSheet<FragmentEditProfilePictureBottomSheetBinding>() {

    override fun createBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): FragmentEditProfilePictureBottomSheetBinding {
        // The view is not attached here because the fragment attaches the returned root view
        // itself.
        return FragmentEditProfilePictureBottomSheetBinding.inflate(inflater, container, false)
    }

    private fun onChoosePhotoClicked(sheet: EditProfilePictureBottomSheet, view: View) {
        // Posting the result after navigating up still works, because a fragment result is held
        // until a listener is registered and started.
        sheet.findNavController().navigateUp()
        sheet.setFragmentResult("edit_photo_request", bundleOf("choose_photo" to true))
    }

    private fun onRemovePhotoClicked(sheet: EditProfilePictureBottomSheet, view: View) {
        sheet.findNavController().navigateUp()
        sheet.setFragmentResult("edit_photo_request", bundleOf("remove_photo" to true))
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // If binding is null, the safe calls skip wiring both buttons.
        binding?.choosePhoto?.setOnClickListener { onChoosePhotoClicked(this, it) }
        binding?.removePhoto?.setOnClickListener { onRemovePhotoClicked(this, it) }
    }
}

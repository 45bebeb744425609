/*
 * Shows a bottom sheet that asks the user to confirm removing a participant from a shopping list,
 * taking both the list and the participant from the fragment arguments. Confirm closes the sheet
 * and then asks the injected presenter to delete that participant with an empty callback; cancel
 * only closes it.
 */
package ch.coop.android.app.shoppinglist.ui.list.participants

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.navigation.fragment.findNavController

import app.databinding.ConfirmRemoveParticipantBinding

import ch.coop.android.app.shoppinglist.R
import ch.coop.android.app.shoppinglist.services.lists.model.SingleListItem
import ch.coop.android.app.shoppinglist.ui.common.BaseFragmentBottomSheet
import ch.coop.android.app.shoppinglist.usecase.list.participants.model.ParticipantModel

import org.koin.android.ext.android.inject

class ConfirmRemoveParticipantFragment : BaseFragmentBottomSheet<ConfirmRemoveParticipantBinding>() {

    private val viewModel: ParticipantsListPresenter? by inject<ParticipantsListPresenter>()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Both arguments must be present under these keys, since a missing or mismatched value
        // makes the cast throw when the view is created.
        val list = (arguments?.get("list")) as SingleListItem
        val participant = (arguments?.get("participantModel")) as ParticipantModel

        // The name placeholder gets the localized word for "you" when the participant is the
        // current user, and their display name otherwise.
        if (participant.isYou) {
            binding?.textViewConfirm?.text = requireContext().getString(R.string.share_text_removeparticipantalertmessage).replace("{participant_name}", requireContext().getString(R.string.general_text_you))
        } else {
            binding?.textViewConfirm?.text = requireContext().getString(R.string.share_text_removeparticipantalertmessage).replace("{participant_name}", participant.user.displayName.toString())
        }
        binding?.confirm?.setOnClickListener {
            // The sheet closes before the delete request is made, so it never waits for the
            // result.
            findNavController().navigateUp()
            viewModel?.deleteListParticipant(list, participant) {
                // Nothing to do
            }
        }
        binding?.cancel?.setOnClickListener {
            findNavController().navigateUp()
        }
    }

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?) =
        ConfirmRemoveParticipantBinding.inflate(inflater, container, false)
}

/*
 * Shows an invitation to join a shared shopping list in a bottom sheet, with text built from
 * navigation arguments. Accepting swaps the prompt for a progress view and blocks dismissal while
 * the shared view model accepts the invitation URL. On success the list is selected and the sheet
 * closes. On failure, Firebase function error codes are mapped to a message: codes meaning the
 * user already belongs to the list go straight to it, and anything else returns to the shopping
 * list screen with an error fragment result. While its view exists, the sheet posts keepScreenOn
 * as false, then true again when the view is destroyed.
 */
package ch.coop.android.app.shoppinglist.ui.list.share

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.os.bundleOf
import androidx.fragment.app.setFragmentResult
import androidx.navigation.fragment.findNavController

import app.databinding.FragmentInvitationBottomSheetBinding

import ch.coop.android.app.shoppinglist.R
import ch.coop.android.app.shoppinglist.ui.common.BaseFragmentBottomSheet
import ch.coop.android.app.shoppinglist.ui.list.ShoppingListsViewModel

import com.google.firebase.functions.FirebaseFunctionsException

import ch.coop.android.app.shoppinglist.services.common.ErrorMapper

import java.util.HashMap

import org.koin.androidx.viewmodel.ext.android.sharedViewModel

class InvitationBottomSheetFragment : BaseFragmentBottomSheet<FragmentInvitationBottomSheetBinding>() {
    /**
     * Activity-scoped, so selectList here changes the same instance other screens of the activity
     * observe.
     */
    private val viewModel: ShoppingListsViewModel by sharedViewModel()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // listName and senderName must be present or the !! below throws; url and listId are only
        // unwrapped once accept is tapped.
        val listId = arguments?.get("listId") as String?
        val listName = arguments?.get("listName") as String?
        val url = arguments?.get("url") as String?
        val sender = arguments?.get("senderName") as String?

        binding?.invitationDescription?.text =
            resources.getString(R.string.share_text_alertmessage)
            .replace("{list_name}", listName!!)
            .replace("{sender_name}", sender!!)
        binding?.acceptButton?.setOnClickListener {
            binding?.initialContainer?.visibility = View.GONE
            binding?.progressContainer?.visibility = View.VISIBLE
            // Keeps the user from dismissing the sheet while the request is still running.
            isCancelable = false

            viewModel.invitationAccepted(url!!) { result ->
                result.onSuccess {
                    viewModel.selectList(listId!!)
                    findNavController().popBackStack()
                }
                result.onFailure { throwable ->
                    var errorMessage = getString(R.string.generic_error)

                    if (throwable is FirebaseFunctionsException) {
                        // Falls back to an empty code when details are not a map or lack "code";
                        // if the mapper returns null, the generic message stays.
                        val errorCode = (throwable.details as? HashMap<*, *>)?.get("code") as String? ?: ""
                        // The message is only remapped while a context is attached.
                        context?.let { errorMessage = ErrorMapper.getErrorMessage(errorCode, it) ?: errorMessage }

                        // The invitation needs no accepting here: go straight to the list
                        if (listOf(
                                "invitations/sender-accepts-own-invitation",
                                "invitations/user-is-already-participant"
                            ).contains(errorCode)
                        ) {
                            // Pops back to the shopping list screen and keeps it on the stack.
                            findNavController().popBackStack(R.id.shoppingListFragment, false)
                            // Takes the list id from the error details, shadowing the argument; if
                            // it is absent, no list is selected.
                            val listId = (throwable.details as? HashMap<*, *>)?.get("listId") as String?
                            listId?.let { viewModel.selectList(listId) }
                            // Skips returnWithError, so these codes post no error result.
                            return@onFailure
                        }
                    }

                    returnWithError(errorMessage)
                }
            }
        }
        // Ignoring just leaves; nothing is sent to the view model.
        binding?.ignoreButton?.setOnClickListener {
            findNavController().popBackStack(R.id.shoppingListFragment, false)
        }
    }

    override fun createBinding(
        layoutInflater: LayoutInflater,
        container: ViewGroup?
    ): FragmentInvitationBottomSheetBinding {
        return FragmentInvitationBottomSheetBinding.inflate(layoutInflater, container, false)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Posted before the view is built; onDestroyView posts the opposite value.
        setFragmentResult("keepScreenOn", bundleOf("keepScreenOn" to false))
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onDestroyView() {
        setFragmentResult("keepScreenOn", bundleOf("keepScreenOn" to true))
        super.onDestroyView()
    }

    private fun returnWithError(errorMessage: String) {
        findNavController().popBackStack(R.id.shoppingListFragment, false)
        // Sent after navigating back, under the same key for request and bundle entry.
        setFragmentResult("accept_invitation_error", bundleOf("accept_invitation_error" to errorMessage))
    }

}

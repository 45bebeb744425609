/*
 * Shows a bottom-sheet menu of actions for one shopping list, reading the list id, name, list item
 * and user from the fragment arguments. onViewCreated hides the share and participants rows for
 * lists the user does not own, switches the delete label to leave for those lists, and wires each
 * row to a companion handler. Rename, duplicate and participants pop this sheet with navigateUp
 * before asking the shared ShoppingListsViewModel to navigate on, while clear and delete open a
 * confirmation sheet tagged with an Action. Share is reported back as a fragment result, and
 * keepScreenOn results are sent as false when the view is created and true when it is destroyed.
 */
package ch.coop.android.app.shoppinglist.ui.list.bottom_sheet

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.setFragmentResult
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import app.databinding.FragmentBottomSheetBinding
import ch.coop.android.app.shoppinglist.R
import ch.coop.android.app.shoppinglist.services.lists.model.SingleListItem
import ch.coop.android.app.shoppinglist.services.login.model.User
import ch.coop.android.app.shoppinglist.ui.common.BaseFragmentBottomSheet
import ch.coop.android.app.shoppinglist.ui.list.ShoppingListsViewModel
import ch.coop.android.app.shoppinglist.usecase.product.ProductUseCase
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.sharedViewModel

class MenuBottomSheetFragment : BaseFragmentBottomSheet<FragmentBottomSheetBinding>() {

    /**
     * Koin's sharedViewModel scopes this to the host activity, so the navigation calls go through
     * the same instance the list screens use.
     */
    private val shoppingListsViewModel: ShoppingListsViewModel by sharedViewModel()

    /**
     * Lazily injected and used only by the duplicate handler to load the list's products.
     */
    private val productUseCase by inject<ProductUseCase>()

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?) = FragmentBottomSheetBinding.inflate(inflater, container, false)

    /**
     * Handed to the confirmation sheet to say which operation it should confirm.
     */
    enum class Action {
        CLEAR,
        CLEAR_CHECKED,
        DELETE_OR_LEAVE
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Each value is cast with as, so a missing key gives null and the cast throws; the sheet
        // needs all four arguments to be present.
        val listId = arguments?.get("list_id") as String
        val name = arguments?.get("list_name") as String
        val owned = (arguments?.get("currentList") as SingleListItem).owned
        val currentUser = (arguments?.get("currentUser") as User)

        // The same list item read again, used for the label choice and passed on by the click
        // handlers.
        val currentList  = arguments?.get("currentList") as SingleListItem



        // its a owned list so lets display the share import
        if (owned == true) {
            binding?.shareList?.setOnClickListener { view ->
                onShareClicked(this, view)
            }
        } else { // not owned, remove share and sendMessage note.
            binding?.sendMessage?.visibility = View.GONE
            binding?.shareList?.visibility = View.GONE
        }

        // The else branch both sets the leave icon and yields the leave string, so the icon
        // changes only for lists not owned; owned lists keep the layout's icon.
        binding?.deleteOrLeaveTextView.let {
            it?.setText(getString(if (currentList.owned) R.string.actionsheet_text_deletelist else {
                binding?.deleteOrLeaveIcon?.setImageResource(R.drawable.ic_baseline_output_24)
                R.string.actionsheet_text_leavelist
            }))
        }

        // Rename
        binding?.renameList?.setOnClickListener { view ->
            onEditClicked(this, listId, name, view)
        }

        // DUPLICATE
        binding?.duplicateList?.setOnClickListener { view ->
            onDuplicateClicked(this, listId, view)
        }

        // This row opens the participants screen through onRemoveUserClicked with the list and
        // current user.
        binding?.sendMessage?.setOnClickListener {
            onRemoveUserClicked(this, currentList, currentUser, it)
        }
        binding?.clearList?.setOnClickListener {
            onClearClicked(this, currentList, name, it)
        }

        // DELETE
        binding?.deleteList?.setOnClickListener { view ->
            onDeleteOrLeaveClicked(this, currentList, name, view)
        }
    }

    companion object {
        @SuppressLint("StringFormatInvalid", "UseRequireInsteadOfGet")
        private fun onShareClicked(bottomSheetFragment: MenuBottomSheetFragment, view: View) {
            // The sheet is dismissed first, then share=true is published under the share request
            // key for whichever fragment listens for it.
            bottomSheetFragment.findNavController().navigateUp()
            bottomSheetFragment.setFragmentResult("share", bundleOf("share" to true))
        }

        private fun onEditClicked(bottomSheetFragment: MenuBottomSheetFragment, listId: String?, name: String, view: View) {

            // Pops the sheet, then navigates from the same controller to the rename screen with
            // the list id and current name.
            bottomSheetFragment.findNavController().navigateUp()
            getShoppingListsViewModel(bottomSheetFragment)?.navigateToRenameList(
                bottomSheetFragment.findNavController(),
                listId,
                name
            )
        }

        private fun onDuplicateClicked(bottomSheetFragment: MenuBottomSheetFragment, listId: String, view: View) {
            // getProducts returns a Flow, so first() suspends in lifecycleScope until one snapshot
            // arrives; only then is the sheet popped and the create screen opened with those
            // products. If the fragment is destroyed first, the coroutine is cancelled and no
            // navigation happens.
            bottomSheetFragment.lifecycleScope.launch {
                val products = getProductUseCase(bottomSheetFragment)
                    .getProducts(listId)
                    .first()

                bottomSheetFragment.findNavController().navigateUp()
                getShoppingListsViewModel(bottomSheetFragment)?.navigateToCreateList(
                    bottomSheetFragment.findNavController(),
                    listId,
                    products
                )
            }
        }


        @SuppressLint("StringFormatInvalid", "UseRequireInsteadOfGet")
        private fun onRemoveUserClicked(bottomSheetFragment: MenuBottomSheetFragment, currentList: SingleListItem, currentUser: User, view: View) {

            // Dismisses the sheet, then opens the participants screen with the list and the
            // current user.
            bottomSheetFragment.findNavController().navigateUp()
            getShoppingListsViewModel(bottomSheetFragment)?.navigateToParticipants(
                bottomSheetFragment.findNavController(),currentList, currentUser
            )
        }

        @SuppressLint("StringFormatInvalid")
        private fun onClearClicked(bottomSheetFragment: MenuBottomSheetFragment, currentList: SingleListItem, name: String , view: View) {

            // Unlike the handlers above, the sheet is not popped here; the view model navigates
            // from this sheet straight to the confirmation sheet with Action.CLEAR.
            getShoppingListsViewModel(bottomSheetFragment)?.navigateToConfirmBottomSheet(
                bottomSheetFragment.findNavController(),
                currentList,
                name,
                Action.CLEAR
            )
        }

        @SuppressLint("StringFormatInvalid")
        private fun onDeleteOrLeaveClicked(bottomSheetFragment: MenuBottomSheetFragment, currentList: SingleListItem, name: String, view: View) {

            // Same path as clear, but the confirmation sheet is tagged with
            // Action.DELETE_OR_LEAVE.
            getShoppingListsViewModel(bottomSheetFragment)?.navigateToConfirmBottomSheet(
                bottomSheetFragment.findNavController(),
                currentList,
                name,
                Action.DELETE_OR_LEAVE
            )
        }


        /**
         * These accessors let the companion handlers, which take the fragment as a parameter,
         * reach its private delegated properties.
         */
        private fun getShoppingListsViewModel(fragment: MenuBottomSheetFragment) = fragment.shoppingListsViewModel
        private fun getProductUseCase(fragment: MenuBottomSheetFragment) = fragment.productUseCase
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        debug("OnCreateView")
        // Publishes keepScreenOn=false while the sheet is open; onDestroyView sends true to undo
        // it.
        setFragmentResult("keepScreenOn", bundleOf("keepScreenOn" to false))
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onDestroyView() {
        debug("OnDestroyView Called")
        // Restores keepScreenOn=true as the sheet's view is torn down, pairing with the false sent
        // in onCreateView.
        setFragmentResult("keepScreenOn", bundleOf("keepScreenOn" to true))
        super.onDestroyView()
    }
}

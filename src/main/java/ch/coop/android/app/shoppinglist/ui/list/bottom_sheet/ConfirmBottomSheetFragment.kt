/*
 * Shows a confirmation bottom sheet for a list action passed in its arguments, sets its icon and
 * texts to match that action, and carries out the action when the confirm button is tapped.
 * onViewCreated reads the list, its name and the action from the fragment arguments, then fills
 * the views through updateConfirmViews before wiring the button. Work goes through the two view
 * models shared with the hosting activity through Koin. Products are fetched from
 * ProductsViewModel and then cleared, or the list is deleted or left through
 * ShoppingListsViewModel. While the sheet's view exists, a keepScreenOn result of false is posted,
 * and true is posted again once the view is destroyed.
 */
package ch.coop.android.app.shoppinglist.ui.list.bottom_sheet

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.setFragmentResult
import androidx.navigation.fragment.findNavController
import ch.coop.android.app.shoppinglist.R
import ch.coop.android.app.shoppinglist.services.lists.model.SingleListItem
import ch.coop.android.app.shoppinglist.services.product.model.ShoppingListProducts
import ch.coop.android.app.shoppinglist.ui.common.BaseFragmentBottomSheet
import ch.coop.android.app.shoppinglist.ui.list.ShoppingListsViewModel
import ch.coop.android.app.shoppinglist.ui.list.bottom_sheet.MenuBottomSheetFragment.Action.CLEAR
import ch.coop.android.app.shoppinglist.ui.list.bottom_sheet.MenuBottomSheetFragment.Action.CLEAR_CHECKED
import ch.coop.android.app.shoppinglist.ui.list.bottom_sheet.MenuBottomSheetFragment.Action.DELETE_OR_LEAVE
import ch.coop.android.app.shoppinglist.ui.products.ProductsViewModel
import app.databinding.ConfirmBottomSheetBinding
import org.koin.androidx.viewmodel.ext.android.sharedViewModel

class ConfirmBottomSheetFragment : BaseFragmentBottomSheet<ConfirmBottomSheetBinding>() {

    private val shoppingListsViewModel: ShoppingListsViewModel by sharedViewModel()
    private val productsViewModel: ProductsViewModel by sharedViewModel()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The casts assume the list, name and action arguments are all present with these types;
        // if one is missing, a cast exception is thrown before any view is filled.
        val list = arguments?.get("list") as SingleListItem
        val name = arguments?.get("list_name") as String
        val action = arguments?.get("action") as MenuBottomSheetFragment.Action
        updateConfirmViews(action, list)
        binding?.buttonConfirm?.setOnClickListener {
            debug(action.name)
            when (action) {
                CLEAR -> {
                    // The sheet is popped straight away, while the fetch and clear inside
                    // clearAllProducts finish later through their callbacks.
                    clearAllProducts(listId = list.id)
                    findNavController().popBackStack()
                }
                CLEAR_CHECKED -> {
                    // clearCheckedProducts pops the sheet itself after starting its fetch.
                    clearCheckedProducts(listId = list.id)
                }
                DELETE_OR_LEAVE -> {
                    // Holds the products from the fetch below so that a deleted list can also have
                    // its products cleared.
                    var productsList: ShoppingListProducts? = null
                    productsViewModel?.productsUnparsed(list.id) {
                        it.onSuccess { products ->
                            productsList = products
                        }
                    }
                    shoppingListsViewModel?.deleteOrLeaveList(list) {
                        it.onSuccess { result ->
                            when (result) {
                                "DELETE" -> {
                                    // Products are cleared only for a DELETE result and only if
                                    // productsList has been set by then; LEAVE_LIST does nothing
                                    // beyond closing the sheet.
                                    productsList?.let { shoppingListProducts ->
                                        productsViewModel?.clearAllProducts(list.id, shoppingListProducts) {}
                                    }
                                }
                                "LEAVE_LIST" -> {}
                            }
                            // the sheet is closed whatever the result
                            findNavController().popBackStack()
                        }
                    }
                }
                else -> {}
            }
        }
    }

    override fun createBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): ConfirmBottomSheetBinding {
        return ConfirmBottomSheetBinding.inflate(inflater, container, false)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Sent to the parent fragment manager under the keepScreenOn key, so a listener there can
        // stop keeping the screen on while the sheet is shown.
        setFragmentResult("keepScreenOn", bundleOf("keepScreenOn" to false))
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onDestroyView() {
        // Pairs with the false sent in onCreateView and restores keepScreenOn once the sheet's
        // view goes away.
        setFragmentResult("keepScreenOn", bundleOf("keepScreenOn" to true))
        super.onDestroyView()
    }

    /**
     * Sets the icon, title and message for the given action; any other action leaves the layout's
     * own defaults.
     */
    private fun updateConfirmViews(action: MenuBottomSheetFragment.Action, list: SingleListItem) {
        when (action) {
            CLEAR -> {
                binding?.iconImageView?.setImageResource(R.drawable.ic_baseline_clear_all_24)
                binding?.iconDescription?.text =
                    resources.getString(R.string.actionsheet_text_clearlist)
                binding?.textViewConfirm?.text =
                    resources.getString(R.string.list_text_clearmessage)
            }
            DELETE_OR_LEAVE -> {
                // The if branch sets the message text as a side effect and returns the title
                // resource passed to getText. An owned list gets the delete texts and keeps the
                // current icon, while a list the user does not own gets the leave icon and texts.
                binding?.iconDescription?.text = getText(
                    if (list.owned) {
                        binding?.textViewConfirm?.text =
                            getText(R.string.list_text_deletemessage)
                        R.string.actionsheet_text_deletelist
                    } else {
                        binding?.iconImageView?.setImageResource(R.drawable.ic_baseline_output_24)
                        binding?.textViewConfirm?.text =
                            getText(R.string.list_text_leavelistalertmessage)
                        R.string.actionsheet_text_leavelist
                    }
                )
            }
            CLEAR_CHECKED -> {
                binding?.iconImageView?.setImageResource(R.drawable.ic_baseline_clear_all_24)
                binding?.iconDescription?.text =
                    resources.getString(R.string.list_button_clearchecked)
                binding?.textViewConfirm?.text =
                    resources.getString(R.string.list_text_clearcheckedmessage)
            }
            else -> {}
        }
    }

    private fun clearAllProducts(listId: String) {
        // On a successful fetch with non-null products, those products are passed to
        // clearAllProducts; a failed fetch or null products clears nothing.
        productsViewModel?.productsUnparsed(listId) {
            it.onSuccess { products ->
                products?.let {
                    productsViewModel
                        ?.clearAllProducts(listId, it) {}
                }
            }
        }
    }

    private fun clearCheckedProducts(listId: String) {
        // Only a successful fetch with non-null products reaches clearAllCheckedProducts.
        productsViewModel?.productsUnparsed(listId) {
            it.onSuccess { products ->
                products?.let {
                    productsViewModel
                        ?.clearAllCheckedProducts(listId, it) {}
                }
            }
        }
        // The sheet closes right after the fetch is started, whatever that fetch later returns.
        findNavController().popBackStack()
    }
}

/*
 * Shows the shopping lists from a view model shared with the host activity, lets the user pick
 * one, and can move a product into the picked list or create a new list. The collector of
 * updateListState renders the lists and records the selected id. Taps on a list go back to the
 * view model through selectList, so the selection only reaches selectedListId when the flow emits
 * again. The done menu reads that field, so it acts on whatever selection the flow emitted last.
 */
package ch.coop.android.app.shoppinglist.ui.list.select

import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import ch.coop.android.app.shoppinglist.R
import ch.coop.android.app.shoppinglist.services.product.model.ShoppingListProduct
import ch.coop.android.app.shoppinglist.ui.common.BaseFragmentDialog
import ch.coop.android.app.shoppinglist.ui.list.ShoppingListsViewModel
import ch.coop.android.app.shoppinglist.ui.products.ProductsViewModel
import app.databinding.SelectListBinding
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import ch.coop.android.app.shoppinglist.services.updates.ShoppingListUpdatesService
import ch.coop.android.app.shoppinglist.common.log.AppLogger
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import com.google.android.material.snackbar.Snackbar

class SelectListDialog : BaseFragmentDialog<SelectListBinding>() {

    /**
     * Every use goes through a safe call, so if this resolves to null, selecting lists, creating
     * lists and rendering all do nothing.
     */
    private val listsViewModel: ShoppingListsViewModel? by sharedViewModel()
    private val listRepository: ShoppingListUpdatesService by inject()
    private val productsViewModel: ProductsViewModel by sharedViewModel()

    /**
     * Passed to update so the first render can differ from later ones. It is cleared after the
     * first emission, even when that emission is null.
     */
    private var initialLoad = true
    /**
     * Holds the id of the latest emitted selection and is null until the first emission. A done
     * tap before that does nothing.
     */
    private var selectedListId: String? = null

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): SelectListBinding = SelectListBinding.inflate(inflater, container, false)

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        super.onViewCreated(view, savedInstanceState)

        // A missing arguments bundle or missing key gives false, so no done menu is added.
        val showDoneButton = arguments?.getBoolean("showDoneButton") == true

        if (showDoneButton) {
            // The as? cast yields null if the argument is absent or of another type. The done
            // click then still returns true but moves nothing.
            val product = arguments?.getParcelable<Parcelable>("product") as? ShoppingListProduct

            binding?.toolbar?.inflateMenu(R.menu.menu_done)
            binding?.toolbar?.setOnMenuItemClickListener {
                // Moves from the product's own list to the selected one. For example, a product in
                // list "a" with "b" selected is moved from "a" to "b". If both ids are equal,
                // moveProduct is still called.
                product?.listId?.let { productListId ->
                    if (product != null && selectedListId != null) {
                        productsViewModel.moveProduct(
                            currentListId = productListId,
                            newListId = selectedListId!!,
                            product = product
                        ) {
                            it.success {
                                findNavController().navigate(
                                    R.id.action_selectListDialog_to_shoppingListFragment,
                                    bundleOf(
                                        "isFreshStart" to false
                                    )
                                )
                            }
                            it.onFailure {
                                error("Failed to move product")
                                findNavController().navigateUp()
                            }
                        }
                    }
                }
                // Reports the menu click as handled in every case, including when nothing was
                // moved.
                true
            }
        }

        // collectLatest cancels the previous block when a newer value arrives, so only the newest
        // state finishes rendering.
        viewLifecycleOwner.lifecycleScope.launchWhenCreated {
            listsViewModel?.updateListState?.collectLatest { uiModel ->
                val listsModel = uiModel?.listsModel
                if (uiModel != null && listsModel != null) {
                    binding?.shoppingLists?.update(
                        listsModel,
                        uiModel.selectedListItem.id,
                        listRepository,
                        initialLoad,
                        false
                    )
                }
                // Runs even for a null or incomplete model, and in that case resets the selection
                // to null.
                selectedListId = uiModel?.selectedListItem?.id
                initialLoad = false
            }
        }
        binding?.toolbar?.setNavigationOnClickListener {
            findNavController().navigateUp()
        }

        // Does not set selectedListId directly. The new id comes back through the updateListState
        // collector.
        binding?.shoppingLists?.onSelect { listItem ->
            listsViewModel?.selectList(listItem.id)
        }

        binding?.fabAddList?.setOnClickListener {
            listsViewModel?.createNewList(requireContext().getString(R.string.list_text_initial)) {
                it.success { listId ->
                    listId?.let {
                        // Uses the fragment's lifecycleScope, not the view's, so this coroutine
                        // can outlive the view. The outer try catches failures such as requireView
                        // throwing once the view is gone.
                        lifecycleScope.launch {
                            try {
                                // The new list is selected and scrolled to only after a fixed 500
                                // ms pause.
                                delay(500)
                                listsViewModel?.selectList(it)
                                binding?.shoppingLists?.scrollToTop()
                                Snackbar.make(requireView(), (getString(R.string.new_list_created)), Snackbar.LENGTH_LONG)
                                    .setAnchorView(binding?.fabAddList)
                                    .setAction(getString(R.string.list_button_rename)) {
                                        try {
                                            // Passes the new list's id and, as its name, the same
                                            // string resource the list was created with.
                                            findNavController().navigate(
                                                R.id.action_selectListDialog_to_renameListFragment,
                                                bundleOf(
                                                    "list_id" to listId,
                                                    "list_name" to context?.getString(R.string.list_text_initial)
                                                )
                                            )
                                        } catch (e: Throwable) {
                                            AppLogger.error("Failed to execute block.", e)
                                        }
                                    }
                                    .show()
                            } catch (e: Throwable) {
                                AppLogger.error("Failed to execute block.", e)
                            }
                        }
                    }
                }
                it.onFailure { e -> error("Failed to create new list", e) }
            }
        }
    }
}

/*
 * Shows a dialog where the user names a new shopping list, or names a copy of an existing list
 * when the arguments carry a list id and products. onViewCreated reads the arguments and switches
 * the titles to duplicate wording if needed. It then focuses the name field, opens the keyboard
 * and makes the title act as the confirm button. Confirming goes to createList or duplicateList on
 * the shared ShoppingListsViewModel. Creating reports the new id as the "list_created" fragment
 * result and pops back to shoppingListFragment, while duplicating selects the new list and
 * navigates up.
 */
package ch.coop.android.app.shoppinglist.ui.list.create

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.setFragmentResult
import androidx.navigation.fragment.findNavController
import app.databinding.CreateListFragmentBinding
import ch.coop.android.app.shoppinglist.R
import ch.coop.android.app.shoppinglist.common.extensions.hideKeyboard
import ch.coop.android.app.shoppinglist.common.extensions.showKeyboard
import ch.coop.android.app.shoppinglist.services.product.model.ShoppingListProduct
import ch.coop.android.app.shoppinglist.ui.common.BaseFragmentDialog
import ch.coop.android.app.shoppinglist.ui.list.ShoppingListsViewModel
import org.koin.androidx.viewmodel.ext.android.sharedViewModel

class CreateListFragment : BaseFragmentDialog<CreateListFragmentBinding>() {

    /**
     * The view model is shared with the surrounding scope through sharedViewModel, so the list it
     * creates or selects is seen by the screen this dialog returns to.
     */
    private val viewModel by sharedViewModel<ShoppingListsViewModel>()

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?) = CreateListFragmentBinding.inflate(inflater, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Duplicate mode depends only on whether list_id is present; products is read here but
        // only cast to a list of ShoppingListProduct in that mode.
        val listId = arguments?.get("list_id")
        val products = arguments?.get("products")

        if (listId != null) {
            binding?.toolbar?.title = context?.resources?.getString(R.string.actionsheet_text_duplicate)
            binding?.title?.text = context?.resources?.getString(R.string.list_button_duplicate)
        }

        // Focus is requested before showKeyboard so the keyboard opens for the name field.
        binding?.nameLayout?.editText?.requestFocus()
        binding?.nameLayout?.editText?.let {
            showKeyboard(it)
        }

        // The back arrow hides the keyboard and pops to shoppingListFragment rather than going up
        // a single step.
        binding?.toolbar?.setNavigationOnClickListener {
            closeAndOpenShoppingList()
        }

        binding?.nameLayout?.editText?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            // Every edit clears any error on the name layout and sets the binding's editable flag
            // to whether the text is non-empty, so deleting the last character sets it to false.
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                binding?.nameLayout?.error = null
                binding?.nameLayout?.isErrorEnabled = false
                binding?.setEditable(s.toString().isNotEmpty())
            }
            override fun afterTextChanged(s: Editable?) {}
        })

        // The title works as the confirm action; if nameInput has null text the tap does nothing,
        // and the name is passed as typed, without trimming.
        binding?.title?.setOnClickListener {
            binding?.nameInput?.text?.let {
                if (listId != null) {
                    duplicateList(listId.toString(), it.toString(), (products as List<ShoppingListProduct>).toMutableList())
                } else {
                    createList(it.toString())
                }
            }
        }
    }

    private fun createList(name: String) {
        viewModel.createNewList(name) {
            it.onSuccess {
                // The listening fragment reads the new id from the "list_created" result under the
                // "list_id" key once this dialog is popped.
                setFragmentResult("list_created", bundleOf("list_id" to it))
                closeAndOpenShoppingList()
            }
            it.onFailure {
                error("Failed to create new list", it)
            }
        }
    }

    private fun duplicateList(originalListId: String, newListName: String, products: List<ShoppingListProduct>) {
        viewModel.duplicateList(originalListId, newListName, products) {
            it.onSuccess {
                // Unlike createList, this path sets no fragment result; it selects the new list
                // through the view model and uses navigateUp instead of popping to
                // shoppingListFragment.
                viewModel.selectList(it.toString())
                findNavController().navigateUp()
            }
            it.onFailure {
                error("Failed to create new list", it)
            }
        }
    }

    private fun closeAndOpenShoppingList() {
        hideKeyboard(requireView())
        // Passing false as inclusive keeps shoppingListFragment on the back stack and removes only
        // the destinations above it.
        findNavController().popBackStack(R.id.shoppingListFragment, false)
    }
}

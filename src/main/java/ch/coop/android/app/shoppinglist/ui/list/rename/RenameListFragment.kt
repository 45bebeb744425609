/*
 * Backs a dialog for renaming a shopping list. onViewCreated reads the list id and current name
 * from the arguments, prefills and focuses the text field with the keyboard shown, and wires the
 * toolbar, save button and keyboard Done action. Submitting asks the presenter to validate the
 * trimmed name: a valid name is renamed and the dialog closes, while an invalid one shows an error
 * that the next keystroke clears.
 */
package ch.coop.android.app.shoppinglist.ui.list.rename

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import androidx.navigation.fragment.findNavController
import app.databinding.FragmentRenameListBinding
import ch.coop.android.app.shoppinglist.R
import ch.coop.android.app.shoppinglist.common.extensions.hideKeyboard
import ch.coop.android.app.shoppinglist.common.extensions.showKeyboard
import ch.coop.android.app.shoppinglist.ui.common.BaseFragmentDialog
import org.koin.android.ext.android.inject

class RenameListFragment : BaseFragmentDialog<FragmentRenameListBinding>() {

    private val presenter: RenameListPresenter? by inject<RenameListPresenter>()

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): FragmentRenameListBinding {
        return FragmentRenameListBinding.inflate(inflater, container, false)
    }

    private fun initState(listName: String) {
        debug("Initialising rename list state")
        binding?.renameLayout?.editText?.setText(listName.trim())
        binding?.renameLayout?.editText?.requestFocus()
        binding?.renameLayout?.editText?.let { showKeyboard(it) }
    }

    private fun navigateBack() {
        hideKeyboard(requireView())
        // Coming back from the list picker goes up one step; from anywhere else the stack is
        // popped to the shopping list screen, which stays on the stack because inclusive is false.
        when (findNavController().previousBackStackEntry?.destination?.id) {
            R.id.selectListDialog -> findNavController().navigateUp()
            else -> findNavController().popBackStack(R.id.shoppingListFragment, false)
        }
    }

    private fun submitRename(listId: String) {

        // Trimmed so that outer spaces are neither validated nor saved, matching the trimmed
        // prefill in initState.
        val listName = binding?.renameLayout?.editText?.text.toString().trim()

        // Only an exact true passes, so a null presenter, a null result or a result without a
        // value all show the error.
        val isValid = presenter?.isListNameValid(listName)?.value == true

        if (isValid) {
            // The presenter checks the name again before renaming, and navigation does not wait
            // for the launched rename to finish.
            presenter?.renameListWithId(listId, listName)
            navigateBack()
        } else {
            binding?.renameLayout?.error = this.context?.resources?.getString(R.string.rename_list_errors)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val listId = arguments?.get("list_id") as String
        val listName = arguments?.get("list_name") as String

        binding?.toolbar?.setNavigationOnClickListener { navigateBack() }

        initState(listName)
        binding?.saveButton?.setOnClickListener { submitRename(listId) }
        // The Done key submits the same way as the save button; returning true marks the action as
        // handled, and other actions fall through to default handling.
        binding?.renameText?.setOnEditorActionListener { _, actionId, _ ->
            when (actionId) {
                EditorInfo.IME_ACTION_DONE -> {
                    // Confirm button press on keyboard
                    submitRename(listId)
                    true
                }
                else -> false
            }
        }

        // Hide error message on text input
        binding?.renameLayout?.editText?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            // Any edit clears the error and turns off the error slot until the next failed submit
            // sets it again.
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                binding?.renameLayout?.error = null
                binding?.renameLayout?.isErrorEnabled = false
            }

            override fun afterTextChanged(s: Editable?) {}
        })
    }
}

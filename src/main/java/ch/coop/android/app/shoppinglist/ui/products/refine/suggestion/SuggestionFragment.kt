/*
 * Shows a dialog that lists the suggestions passed in the "suggestions" argument, titled with
 * "productName", and lets the user remove them one by one. Each removal is recorded in
 * deletedSuggestions and removed from the adapter's list. Tapping the title text closes the dialog
 * and sends the recorded suggestions as the "delete_suggestions" fragment result. Leaving through
 * the toolbar's navigation button sends nothing, so those removals are dropped.
 */
package ch.coop.android.app.shoppinglist.ui.products.refine.suggestion

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.setFragmentResult
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import app.databinding.FragmentSuggestionsBinding
import ch.coop.android.app.shoppinglist.R
import ch.coop.android.app.shoppinglist.ui.common.BaseFragmentDialog
import ch.coop.android.app.shoppinglist.ui.products.refine.suggestion.model.UiSuggestion
import ch.coop.android.app.shoppinglist.ui.products.refine.suggestion.platform.SuggestionsAdapter
import ch.coop.android.app.shoppinglist.ui.products.refine.suggestion.platform.SuggestionsAdapterHolderType
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class SuggestionFragment : BaseFragmentDialog<FragmentSuggestionsBinding>() {

    /**
     * Read lazily from the arguments. A missing key gives null, which update turns into an empty
     * list.
     */
    private val suggestions: List<UiSuggestion>? by lazy { (arguments?.get("suggestions") as List<UiSuggestion>?) }
    private val productName: String? by lazy { (arguments?.get("productName") as String?) }

    /**
     * Holds removed items in tap order and is sent whole as the result.
     */
    private val deletedSuggestions = mutableListOf<UiSuggestion>()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding?.toolbar?.setNavigationOnClickListener { findNavController().navigateUp() }
        binding?.toolbar?.title = resources.getString(R.string.edit_suggestions_title) + " $productName"
        setupAdapter()

        (binding?.suggestionItems?.adapter as? SuggestionsAdapter)?.update(suggestions.orEmpty())

        binding?.titleText?.setOnClickListener {
            findNavController().navigateUp()
            setFragmentResult("delete_suggestions", bundleOf("suggestions" to deletedSuggestions))
        }
    }

    private fun setupAdapter() {
        val adapter = SuggestionsAdapter(SuggestionsAdapterHolderType.ListItemSuggestion)
        adapter.setOnDeleteClick {
            deletedSuggestions.add(it)
            // Launched in the view's lifecycle scope, so it is cancelled if the view is destroyed.
            viewLifecycleOwner.lifecycleScope.launch(Dispatchers.Main) {
                binding?.setEnabled(true)

                // Passes the adapter a new list without the tapped item instead of changing its
                // current data. remove drops only the first equal element.
                adapter.update(adapter.data().toMutableList().apply {
                    remove(it)
                })
            }
        }
        binding?.suggestionItems?.apply {
            layoutManager = LinearLayoutManager(requireContext())
            this.adapter = adapter
        }
    }


    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): FragmentSuggestionsBinding {
        return FragmentSuggestionsBinding.inflate(inflater, container, false)
    }
}

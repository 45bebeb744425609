/*
 * Shows the product's suggestion chips and keeps the note text in step with them. invoke suspends
 * while collecting suggestion lists from the fragment's suggestionViewModel and passes each list
 * to onSuggestionsChanged. On the first non-empty list, the RecyclerView gets a wrapping flexbox
 * layout, a divider and an adapter; later lists only update that adapter. Tapping a chip passes
 * the current note to toggleSuggestion and writes the result back. The manage icon navigates to
 * the suggestions screen with the latest list.
 */
package ch.coop.android.app.shoppinglist.ui.products.refine

import android.view.View
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.navigation.fragment.findNavController
import ch.coop.android.app.shoppinglist.R
import ch.coop.android.app.shoppinglist.services.common.model.forCurrentLanguage
import ch.coop.android.app.shoppinglist.ui.products.refine.suggestion.model.UiSuggestion
import ch.coop.android.app.shoppinglist.ui.products.refine.suggestion.platform.SuggestionsAdapter
import ch.coop.android.app.shoppinglist.ui.products.refine.suggestion.platform.SuggestionsAdapterHolderType
import com.google.android.flexbox.FlexDirection
import com.google.android.flexbox.FlexWrap
import com.google.android.flexbox.FlexboxItemDecoration
import com.google.android.flexbox.FlexboxLayoutManager
import com.google.android.flexbox.JustifyContent
import kotlinx.coroutines.CoroutineScope

internal class RefineFragmentObserveSuggestionsClosure1x1(
    private val fragment: RefineFragment
) : suspend (CoroutineScope) -> Unit {
    /**
     * If suggestionViewModel or its suggestions is null, this returns at once and no list is ever
     * observed.
     */
    override suspend fun invoke(scope: CoroutineScope) {
        fragment.suggestionViewModel?.suggestions?.collect { suggestions ->
            onSuggestionsChanged(suggestions)
        }
    }

    /**
     * A non-empty list sets the binding read-only, and a null or empty one turns read-only off, so
     * the two states follow each emission.
     */
    private fun onSuggestionsChanged(suggestions: List<UiSuggestion>?) {
        if (!suggestions.isNullOrEmpty()) {
            fragment.binding?.setReadOnly(true)

            // A null adapter marks the first render. Without this check, each emission would add
            // another divider decoration and replace the layout manager and adapter.
            if (fragment.binding?.suggestionItems?.adapter == null) {
                val layoutManager = FlexboxLayoutManager(fragment.requireContext())
                val dividerItemDecoration =
                    FlexboxItemDecoration(fragment.requireContext()).apply {
                        setDrawable(
                            ContextCompat.getDrawable(
                                fragment.requireContext(),
                                R.drawable.suggestions_item_decoration
                            )
                        )
                    }

                // With ROW direction and WRAP, chips run left to right, start-aligned, and move to
                // a new line when the row is full.
                layoutManager.apply {
                    flexDirection = FlexDirection.ROW
                    justifyContent = JustifyContent.FLEX_START
                    flexWrap = FlexWrap.WRAP
                }

                fragment.binding?.suggestionItems?.layoutManager = layoutManager

                fragment.binding?.suggestionItems?.addItemDecoration(
                    dividerItemDecoration
                )

                val adapter = SuggestionsAdapter(SuggestionsAdapterHolderType.ItemSuggestion)
                // Returns without change when the binding, noteInput or its text is null.
                adapter.setOnItemClick { item ->
                    val currentNote = fragment.binding?.noteInput?.text ?: return@setOnItemClick

                    val newNote =
                        fragment.suggestionViewModel?.toggleSuggestion(item, currentNote.toString())

                    // Notes are limited to 128 characters
                    if ((newNote?.length ?: 0) > 128) {
                        fragment.updateMaxCharactersError(true)
                    } else {
                        fragment.binding?.noteInput?.setText(newNote)
                        // Puts the cursor at the end of the replaced text, so typing continues
                        // after it.
                        fragment.binding?.noteInput?.setSelection(fragment.binding?.noteInput?.length() ?: 0)
                    }
                }
                fragment.binding?.suggestionItems?.adapter = adapter
                // toList passes the adapter a separate list instance rather than the emitted one.
                adapter.update(suggestions.toList())
            } else {
                (fragment.binding?.suggestionItems?.adapter as SuggestionsAdapter).update(
                    suggestions.toList()
                )
            }

            // The listener is set again on every non-empty emission, and each time it replaces the
            // one before.
            fragment.binding?.manageSuggestionsIcon?.setOnClickListener {
                navigateToSuggestions(fragment, it)
            }
        } else {
            fragment.binding?.setReadOnly(false)
        }
    }

    /**
     * The bundle holds the product name in the current language and the flow's current suggestions
     * value, which is null when the view model is null.
     */
    private fun navigateToSuggestions(fragment: RefineFragment, view: View) {
        fragment.findNavController().navigate(
            R.id.actions_refineFragment_to_suggestions, bundleOf(
                "productName" to fragment.product.name.forCurrentLanguage(),
                "suggestions" to fragment.suggestionViewModel?.suggestions?.value
            )
        )
    }
}

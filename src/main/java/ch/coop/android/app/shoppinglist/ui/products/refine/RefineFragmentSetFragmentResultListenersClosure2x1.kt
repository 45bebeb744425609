/*
 * Removes the given suggestions from the current note by calling the view model's
 * stripSuggestions, then writes the result back into the note input.
 */
package ch.coop.android.app.shoppinglist.ui.products.refine

import ch.coop.android.app.shoppinglist.ui.products.refine.suggestion.model.UiSuggestion

internal class RefineFragmentSetFragmentResultListenersClosure2x1(
    private val fragment: RefineFragment,
    private val suggestions: List<UiSuggestion>
) : () -> Unit {
    override fun invoke() {
        // Returns early when the binding, noteInput or its text is null, so stripSuggestions is
        // never called without a note.
        val currentNote = fragment.binding?.noteInput?.text ?: return

        // If suggestionViewModel is null, setText receives null instead of a stripped note.
        fragment.binding?.noteInput?.setText(
            fragment.suggestionViewModel?.stripSuggestions(
                currentNote.toString(),
                suggestions
            )
        )
    }
}

/*
 * Picks which row layout and holder a SuggestionsAdapter builds and binds.
 */
package ch.coop.android.app.shoppinglist.ui.products.refine.suggestion.platform

enum class SuggestionsAdapterHolderType {
    ItemSuggestion, ListItemSuggestion
}

/*
 * Converts between the stored Suggestion and UiSuggestion. The checked flag exists only on the UI
 * side, so toModel drops it and toUiModel always starts it false.
 */
package ch.coop.android.app.shoppinglist.ui.products.refine.suggestion.model

import ch.coop.android.app.shoppinglist.common.model.generated.models.Suggestion

/* Mappers */

fun UiSuggestion.toModel(): Suggestion =
    Suggestion(
        lastModifiedAt = lastModifiedAt,
        text = text,
        usageCounter = usageCounter
    )

fun Suggestion.toUiModel() = UiSuggestion(
    lastModifiedAt = lastModifiedAt,
    text = text,
    usageCounter = usageCounter,
    checked = false
)

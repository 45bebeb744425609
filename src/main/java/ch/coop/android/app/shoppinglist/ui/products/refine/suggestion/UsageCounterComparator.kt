/*
 * Sorts suggestions by usageCounter, highest first, because the arguments are swapped.
 */
package ch.coop.android.app.shoppinglist.ui.products.refine.suggestion

import ch.coop.android.app.shoppinglist.common.model.generated.models.Suggestion

class UsageCounterComparator : Comparator<Suggestion> {
    override fun compare(o1: Suggestion, o2: Suggestion) = compareValues(o2.usageCounter, o1.usageCounter)
}

/*
 * Orders suggestions by the given comparator and breaks ties by lastModifiedAt.
 */
package ch.coop.android.app.shoppinglist.ui.products.refine.suggestion

import ch.coop.android.app.shoppinglist.common.model.generated.models.Suggestion

class LastModifiedFallbackComparator(private val comparator: Comparator<Suggestion>) : Comparator<Suggestion> {
    override fun compare(o1: Suggestion, o2: Suggestion): Int {
        val result = comparator.compare(o1, o2)
        // The arguments are swapped, so on ties the more recently modified suggestion sorts first.
        return if (result == 0) compareValues(o2.lastModifiedAt, o1.lastModifiedAt) else result
    }
}

/*
 * Orders items by their lastActiveOn value, oldest first, treating every item as UserActivityData.
 */
package ch.coop.android.app.shoppinglist.usecase.login

import ch.coop.android.app.shoppinglist.common.model.generated.models.UserActivityData

import java.util.Comparator

class LastActiveOnComparator<T> : Comparator<T> {

    override fun compare(lhs: T, rhs: T): Int {
        // A non-UserActivityData argument throws ClassCastException, and a null lastActiveOn sorts
        // before any non-null one.
        return compareValues((lhs as UserActivityData).lastActiveOn, (rhs as UserActivityData).lastActiveOn)
    }
}

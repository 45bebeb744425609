package ch.coop.android.app.shoppinglist.services.common

import java.util.Date

/** Compares a change (author, date) with the one the user has seen. */
object UpdateComparisons {

    fun isSameAuthor(first: String?, second: String?): Boolean = first != null && first == second

    fun isSameDate(first: Date?, second: Date?): Boolean = first != null && second != null && first.time == second.time
}

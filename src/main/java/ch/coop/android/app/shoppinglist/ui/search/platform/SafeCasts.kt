package ch.coop.android.app.shoppinglist.ui.search.platform

import ch.coop.android.app.shoppinglist.common.log.AppLogger

/** Runs [block]; a failure is logged, not thrown (the grids' updates). */
internal inline fun safe(block: () -> Unit) {
    try {
        block()
    } catch (e: Throwable) {
        AppLogger.error("Failed to execute block.", e)
    }
}

/** This as a [T], or null. */
internal inline fun <reified T> Any?.safeCast(): T? = this as? T

/** Runs [block] on this when it is a [T]. */
internal inline fun <reified T> Any?.safeCastMap(block: (T) -> Unit) {
    (this as? T)?.let(block)
}

/** [block]'s value for this when it is a [T], or null. */
internal inline fun <reified T, R> Any?.safeCastReturn(block: (T) -> R): R? = (this as? T)?.let(block)

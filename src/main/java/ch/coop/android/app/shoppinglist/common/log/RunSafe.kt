package ch.coop.android.app.shoppinglist.common.log

/** Runs [block], logging (not throwing) what it throws. */
fun Loggable.runSafe(block: () -> Unit) {
    try {
        block()
    } catch (e: Throwable) {
        error("Failed to execute block.", e)
    }
}

/** The value of [block] as a [T], or null when it isn't one or [block] throws (logged). */
inline fun <reified T> Loggable.runSafe(block: () -> Any?): T? =
    try {
        block() as? T
    } catch (e: Throwable) {
        error("Failed to execute block.", e)
        null
    }

/** The value of [block], or null when it throws (logged); for callers that aren't [Loggable]. */
inline fun <T> runSafely(block: () -> T): T? =
    try {
        block()
    } catch (e: Throwable) {
        AppLogger.error("Failed to execute block.", e)
        null
    }

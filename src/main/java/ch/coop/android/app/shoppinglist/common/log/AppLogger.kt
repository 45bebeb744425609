package ch.coop.android.app.shoppinglist.common.log

/**
 * The app-wide logger for code that isn't [Loggable] itself.
 */
object AppLogger : Loggable {

    val logger: AppLogger get() = this

    /** Runs [block] and logs what it throws instead of passing it on. */
    inline fun trap(block: () -> Unit) {
        try {
            block()
        } catch (e: Throwable) {
            error("Failed to execute block.", e)
        }
    }
}

package ch.coop.android.app.shoppinglist.common.log

import java.util.logging.Level
import java.util.logging.Logger

/**
 * Logging for any class of the app: each message goes to the logger named after the class.
 */
interface Loggable {

    fun logger(): Logger = provideInnerLogger(javaClass)

    fun provideInnerLogger(clazz: Class<out Loggable>): Logger = Logger.getLogger(clazz.name)

    fun log(value: String) = logger().info(value)

    fun debug(value: String) = logger().fine(value)

    fun error(value: String, throwable: Throwable? = null) = logger().log(Level.SEVERE, value, throwable)

    fun logAll(vararg values: String) = values.forEach { log(it) }
}

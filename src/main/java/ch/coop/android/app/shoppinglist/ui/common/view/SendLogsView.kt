/*
 * Adds a send-logs button when FeatureFlags.sendLogsEnabled is set, and hides the view otherwise.
 * A tap names a log file from device details and asks LogCollector to write the logs into it. When
 * that finishes, the file is shared through an ACTION_SEND intent, with a FileProvider URI as the
 * attachment and a device summary as the body text. DeviceInfo gathers the Build values used for
 * both the file name and that summary.
 */
package ch.coop.android.app.shoppinglist.ui.common.view

import android.content.Context
import android.content.Intent
import android.os.Build
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.core.content.FileProvider
import ch.coop.android.app.shoppinglist.R
import ch.coop.android.app.shoppinglist.common.log.platform.LogCollector
import ch.coop.android.app.shoppinglist.common.config.FeatureFlags
import java.io.File
import java.util.Date
import ch.coop.android.app.shoppinglist.common.log.Loggable
import ch.coop.android.app.shoppinglist.common.log.AppLogger

class SendLogsView : FrameLayout, Loggable {

    /**
     * Reads the Build values once, when constructed. Only manufacturer and sdkInt are public; the
     * other values are exposed only through toString.
     */
    class DeviceInfo(private val context: Context) {
        val manufacturer = Build.MANUFACTURER
        val sdkInt = Build.VERSION.SDK_INT

        /**
         * Example: manufacturer "acme" and model "X1" give "acme X1", which is capitalized to
         * "Acme X1". A model of "Acme X1" already contains "acme", ignoring case, so it stays as
         * it is.
         */
        private val model: String = deviceModel()
        private val hardware = Build.HARDWARE
        private val board = Build.BOARD
        private val bootloader = Build.BOOTLOADER
        private val user = Build.USER
        private val host = Build.HOST
        private val release = Build.VERSION.RELEASE
        private val buildId = Build.ID
        private val time = Build.TIME
        private val fingerPrint = Build.FINGERPRINT
        private val display = Build.DISPLAY

        // Prefixes the manufacturer unless the model name already contains it
        private fun deviceModel() = (Build.MODEL
            .let { if (it.lowercase().contains(Build.MANUFACTURER.lowercase())) it else "${Build.MANUFACTURER} $it" }).capitalize()

        /**
         * Upper-cases only the first character, and only when it is lowercase. Empty strings and
         * strings starting with any other character come back unchanged.
         */
        private fun String.capitalize(): String {
            if (isNotEmpty()) {
                val firstChar = first()
                if (Character.isLowerCase(firstChar)) {
                    return Character.toUpperCase(firstChar).toString() + substring(1)
                }
            }
            return this
        }

        override fun toString(): String {
            return "manufacturer:$manufacturer\n" +
                    "model:$model\n" +
                    "hardware:$hardware\n" +
                    "board:$board\n" +
                    "bootloader:$bootloader\n" +
                    "user:$user\n" +
                    "host:$host\n" +
                    "version:$release\n" +
                    "apiLevel:$sdkInt\n" +
                    "id:$buildId\n" +
                    "time:$time\n" +
                    "fingerPrint:$fingerPrint\n" +
                    "display:$display)"
        }
    }

    /**
     * Whether the button is added or the view is hidden is decided once, here, from the flag's
     * value at inflation.
     */
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        addSendButton()
    }

    /**
     * A null context skips sharing entirely. Any failure while building or starting the intent,
     * such as no app handling ACTION_SEND, is logged instead of thrown.
     */
    private fun shareLogs(logs: File, context: Context?) {
        context?.let {
            try {
                val emailIntent = Intent(Intent.ACTION_SEND)
                emailIntent.type = "text/*"
                emailIntent.putExtra(Intent.EXTRA_EMAIL, arrayOf(""))
                emailIntent.putExtra(Intent.EXTRA_CC, arrayOf<String>())
                emailIntent.putExtra(
                    Intent.EXTRA_SUBJECT,
                    "EKZ, attached logs (${formatCurrentDate()}) [EOM]"
                )
                // The authority must match a FileProvider declared for the package name plus
                // ".provider"; otherwise getUriForFile throws.
                val logUri = FileProvider.getUriForFile(
                    it,
                    it.applicationContext.packageName + ".provider",
                    logs
                )

                // Gives the receiving app permission to read the URI; without it, the attachment
                // cannot be opened.
                emailIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                val deviceInfo = DeviceInfo(it)
                emailIntent.putExtra(Intent.EXTRA_TEXT, deviceInfo.toString())
                emailIntent.putExtra(Intent.EXTRA_STREAM, logUri)
                it.startActivity(emailIntent)
            } catch (e: Throwable) {
                AppLogger.error("Failed to execute block.", e)
            }
        }
    }

    private fun formatCurrentDate(): String {
        val date = try {
            Date().toString()
        } catch (e: Throwable) {
            AppLogger.error("Failed to execute block.", e)
            null
        }
        // If producing the date text throws, the current epoch milliseconds are used as text
        // instead.
        return date ?: System.currentTimeMillis().toString()
    }

    fun addSendButton() {
        if (FeatureFlags.sendLogsEnabled) {
            // Inflated without a parent and then added, so the inflated root itself is the
            // clickable button.
            val sendLogsView = LayoutInflater.from(context).inflate(R.layout.view_send_logs, null)
            sendLogsView.setOnClickListener {
                // Example: manufacturer "acme", API 33 and timestamp 12345 give the file name
                // "ekzMANUacmeAPI33TS12345.log". If reading the device info throws, the name
                // becomes "ekz.log".
                val deviceInfo = (try {
                    val deviceInfo = DeviceInfo(context)
                    deviceInfo.manufacturer.let { man ->
                        val api = deviceInfo.sdkInt
                        val ts = System.currentTimeMillis()
                        "MANU$man" + "API$api" + "TS$ts"
                    }
                } catch (e: Throwable) {
                    AppLogger.error("Failed to execute block.", e)
                    null
                }) ?: ""

                LogCollector.collectLogs(context, "ekz$deviceInfo.log") {
                    shareLogs(it, context)
                }
            }
            addView(sendLogsView)
        } else {
            visibility = View.GONE
        }
    }
}

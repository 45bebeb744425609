/*
 * Dumps the device's current logcat buffer into a file under the app cache's logs folder and hands
 * that file to the callback. Everything runs inside runCatching, so any failure is logged through
 * AppLogger instead of propagating. This includes file creation, the process, the copy and a throw
 * from the callback itself.
 */
package ch.coop.android.app.shoppinglist.common.log.platform

import ch.coop.android.app.shoppinglist.common.log.Loggable
import android.content.Context
import ch.coop.android.app.shoppinglist.common.log.AppLogger
import java.io.BufferedReader
import java.io.BufferedWriter
import java.io.File
import java.io.FileOutputStream
import java.io.InputStreamReader
import java.io.OutputStreamWriter

object LogCollector : Loggable {
    fun collectLogs(
        context: Context,
        fileName: String,
        onCollected: (File) -> Unit
    ) {
        runCatching {
            val logFile = File(context.cacheDir, "logs")
                .let { File(it, fileName) }
                .also {
                    if (it.exists()) it.delete()
                    it.parentFile?.mkdirs()
                    it.createNewFile()
                }
            // logcat -d prints what is already buffered and then exits, so the loop below ends
            // when readLine returns null.
            val sh = Runtime.getRuntime().exec("logcat -d")
            val bufferedReader = BufferedReader(
                InputStreamReader(sh.inputStream)
            )
            FileOutputStream(logFile).use { stream ->
                val writer = BufferedWriter(OutputStreamWriter(stream))
                while (true) {
                    val line = bufferedReader.readLine() ?: break
                    // trimIndent strips the line's leading whitespace, and a whitespace-only line
                    // is written out as an empty line.
                    writer.write(line.trimIndent())
                    writer.newLine()
                }
                writer.flush()
            }
            onCollected(logFile)
        }.onFailure {
            AppLogger.error("Failed to execute block.", it)
        }
    }

}

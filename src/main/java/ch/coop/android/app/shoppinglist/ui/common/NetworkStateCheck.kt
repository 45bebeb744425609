/*
 * Checks whether the device can reach the internet in one of two ways: a quick look at what the
 * platform reports for the active network, or a timed download from Hosts.networkCheckUrl that is
 * rated GOOD or BAD. The download runs in a coroutine on the IO dispatcher. When it finishes, the
 * outcome goes to an optional callback from the caller.
 */
package ch.coop.android.app.shoppinglist.ui.common

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import ch.coop.android.app.shoppinglist.common.config.Hosts
import ch.coop.android.app.shoppinglist.common.extensions.safeResultWithContext
import java.io.ByteArrayOutputStream
import java.util.concurrent.TimeUnit
import kotlin.math.floor
import kotlin.math.roundToInt
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import ch.coop.android.app.shoppinglist.common.log.Loggable
import ch.coop.android.app.shoppinglist.common.log.AppLogger
import okhttp3.OkHttpClient
import okhttp3.Request
import ch.coop.android.app.shoppinglist.common.result.ResultCallback

object NetworkStateCheck : Loggable {

    /**
     * Returns true only when an active network exists and its capabilities include
     * NET_CAPABILITY_INTERNET. A missing network or missing capabilities gives false. The
     * capability only means the network claims internet access; it does not show that any server
     * was reached.
     */
    fun hasInternetAccess(context: Context): Boolean {
        val connectivityManager =
            context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        connectivityManager.activeNetwork?.let { network ->
            connectivityManager.getNetworkCapabilities(network)?.let { capabilities ->
                return capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
            }
        }
        return false
    }

    fun launchNetworkCheck(
        coroutineScope: CoroutineScope,
        callback: ((ResultCallback<NetworkQuality?>) -> Unit)?
    ): Job {
        // The returned Job lets the caller cancel the check while it is still running.
        return coroutineScope.launch {
            val result = safeResultWithContext(Dispatchers.IO) {
                val request = Request.Builder().url(Hosts.networkCheckUrl).build()
                val startTime = System.currentTimeMillis()
                // A new client is built for each call with short timeouts, so a stalled connection
                // fails within seconds instead of holding up the check.
                val client = OkHttpClient.Builder()
                    .connectTimeout(2, TimeUnit.SECONDS)
                    .readTimeout(5, TimeUnit.SECONDS)
                    .build()

                val response = client.newCall(request).execute()
                if (response.isSuccessful) {
                    // The body is read to its end so that the measured time covers the whole
                    // transfer, not just the headers.
                    response.body?.byteStream().use {
                        val baos = ByteArrayOutputStream()
                        val buffer = ByteArray(1024)
                        while (it?.read(buffer) != -1) {
                            baos.write(buffer)
                        }
                    }
                }
                // Rough throughput estimate: a fixed size over the elapsed whole milliseconds in seconds
                val sizeInBytes = 1024
                val durationInMilliseconds =
                    System.currentTimeMillis() - startTime
                // Example: 2000 ms gives 2.0 s, and 1024 / 2.0 = 512, which is rated GOOD. 8000 ms
                // gives 128, which is rated BAD. So GOOD needs the whole request to take less than
                // about 6.8 s.
                val durationInSeconds = floor(durationInMilliseconds.toDouble()) / 1000
                val speedKbps = sizeInBytes / durationInSeconds
                val speedInBps = speedKbps.roundToInt()
                if (speedInBps > 150) {
                    NetworkQuality.GOOD
                } else {
                    NetworkQuality.BAD
                }
            }
            if (callback != null) {
                try {
                    // A fresh ResultCallback is handed to the caller before success or error is
                    // posted on it, so whatever the caller attaches is already in place when the
                    // outcome arrives. Anything thrown from the caller's code is logged and
                    // dropped.
                    val resultCallback = ResultCallback.create<NetworkQuality?>()
                    callback.invoke(resultCallback)
                    if (result.isSuccess) {
                        resultCallback.success(result.value)
                    } else {
                        resultCallback.error(result.error)
                    }
                } catch (e: Throwable) {
                    AppLogger.error("Failed to execute block.", e)
                }
            }
        }
    }

    enum class NetworkQuality {
        GOOD,
        BAD
    }
}

/*
 * Holds one Tealium instance. init builds it with four collectors, the Collect and RemoteCommands
 * dispatchers and a Firebase remote command, and trackEvent and trackView send through it using
 * the enums' strings. init must run before either tracking call, since both read a lateinit field
 * that throws until init sets it.
 */
package ch.coop.android.app.shoppinglist.common.log.tealium

import android.app.Application
import androidx.lifecycle.LifecycleCoroutineScope
import com.tealium.core.Environment
import com.tealium.collectdispatcher.Collect
import com.tealium.core.Collectors
import com.tealium.core.Dispatchers
import com.tealium.core.TealiumConfig
import com.tealium.core.collection.AppData
import com.tealium.core.collection.Connectivity
import com.tealium.core.collection.DeviceData
import com.tealium.core.collection.Time
import com.tealium.dispatcher.TealiumEvent
import com.tealium.dispatcher.TealiumView
import com.tealium.remotecommanddispatcher.RemoteCommands
import com.tealium.remotecommanddispatcher.remoteCommands
import com.tealium.remotecommands.firebase.FirebaseRemoteCommand
import kotlinx.coroutines.launch

object TealiumHelper {

    private lateinit var tealium: com.tealium.core.Tealium

    /**
     * Maps the environment parsed from the same literal init uses to a log level: QA gives QA, and
     * anything other than PROD or QA gives DEV.
     */
    private fun resolveLogLevel(): com.tealium.core.LogLevel {
        return when (Environment.valueOf("PROD")) {
            Environment.PROD -> com.tealium.core.LogLevel.PROD
            Environment.QA -> com.tealium.core.LogLevel.QA
            else -> com.tealium.core.LogLevel.DEV
        }
    }

    /**
     * Maps a tab index to its label: 0 is frequent, 1 is recent and 2 is categories; any other
     * value, such as 3 or -1, falls back to search.
     */
    fun getEventLabelForTab(selectedTab: Int): TealiumEventLabel {
        return when (selectedTab) {
            0 -> TealiumEventLabel.frequent
            1 -> TealiumEventLabel.recent
            2 -> TealiumEventLabel.categories
            else -> TealiumEventLabel.search
        }
    }

    /**
     * The trailing block null-checks remoteCommands, so the Firebase command is registered only
     * when that module is present. Calling init again replaces the stored instance.
     */
    fun init(application: Application) {
        val environment = Environment.valueOf("PROD")
        val dispatchers = setOf(
            Dispatchers.Collect,
            Dispatchers.RemoteCommands
        )
        val collectors = setOf(
            Collectors.AppData,
            Collectors.Connectivity,
            Collectors.DeviceData,
            Collectors.Time,
        )
        val config = TealiumConfig(
            application,
            "example-account",
            "example-profile",
            environment,
            collectors = collectors,
            dispatchers = dispatchers
        )
        val tealiumInit = FirebaseRemoteCommand(application)
        config.logLevel = resolveLogLevel()

        tealium = com.tealium.core.Tealium.create(
            "tealium_instance",
            config
        ) {
            remoteCommands?.let { collector ->
                collector.add(tealiumInit)
            }
        }
    }

    /**
     * Sends event.eventName with the map as the event's data; for example,
     * TealiumCustomEvents.login goes out as login.
     */
    fun trackEvent(
        event: TealiumCustomEvents,
        data: Map<String, Any?>,
    ) {
        tealium.track(
            TealiumEvent(
            event.eventName,
            data
        ))
    }

    fun trackView(
        scope: LifecycleCoroutineScope,
        pageview: TealiumCustomEvents,
        data: Map<String, Any?>
    ) {
        // Tealium view
        tealium.track(TealiumView(
            pageview.eventName,
            data
        ))

        // Remove deep link entries from the data layer
        scope.launch(kotlinx.coroutines.Dispatchers.IO) {
            // The cleanup starts after the view is handed to tealium, so that view can still carry
            // deep_link_ values. It runs on IO within the caller's scope and is cancelled if that
            // scope ends first.
            tealium.dataLayer.keys().filter { it.startsWith("deep_link_") }
                .forEach { key -> tealium.dataLayer.remove(key) }
        }
    }
}

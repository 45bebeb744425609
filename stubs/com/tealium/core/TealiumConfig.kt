// Stand-in for Tealium Kotlin (not served by the registry): the settings a Tealium instance is created with.
package com.tealium.core

import android.app.Application

class TealiumConfig(
    val application: Application,
    val accountName: String,
    val profileName: String,
    val environment: Environment,
    val collectors: Set<CollectorFactory> = emptySet(),
    val dispatchers: Set<DispatcherFactory> = emptySet(),
) {
    var logLevel: LogLevel? = null
}

// Stand-in for Tealium Kotlin (not served by the registry): the Firebase Analytics remote command (registered only; nothing triggers it here).
package com.tealium.remotecommands.firebase

import android.app.Application
import com.tealium.remotecommands.RemoteCommand

class FirebaseRemoteCommand(
    val application: Application,
    commandName: String = "firebaseAnalytics",
    description: String = "Tealium-Firebase Remote Command",
) : RemoteCommand(commandName, description)

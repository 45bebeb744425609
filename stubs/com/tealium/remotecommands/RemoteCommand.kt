// Stand-in for Tealium Kotlin (not served by the registry): a command the Tealium server side can trigger in the app, known by its name.
package com.tealium.remotecommands

abstract class RemoteCommand(val commandName: String, val description: String?)

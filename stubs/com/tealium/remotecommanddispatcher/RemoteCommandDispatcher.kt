// Stand-in for Tealium Kotlin (not served by the registry): the remote-command dispatcher module, which keeps the commands added to an instance.
package com.tealium.remotecommanddispatcher

import com.tealium.core.DispatcherFactory
import com.tealium.core.Dispatchers
import com.tealium.core.Tealium
import com.tealium.remotecommands.RemoteCommand
import java.util.WeakHashMap

class RemoteCommandDispatcher {
    val commands: MutableMap<String, RemoteCommand> = mutableMapOf()

    fun add(remoteCommand: RemoteCommand) {
        commands[remoteCommand.commandName] = remoteCommand
    }

    companion object : DispatcherFactory
}

val Dispatchers.RemoteCommands: DispatcherFactory
    get() = RemoteCommandDispatcher

private val perInstance = WeakHashMap<Tealium, RemoteCommandDispatcher>()

/** The instance's remote-command dispatcher, or null if its config doesn't name `Dispatchers.RemoteCommands`. */
val Tealium.remoteCommands: RemoteCommandDispatcher?
    get() = if (Dispatchers.RemoteCommands in config.dispatchers) {
        synchronized(perInstance) { perInstance.getOrPut(this) { RemoteCommandDispatcher() } }
    } else {
        null
    }

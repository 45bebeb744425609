// Stand-in for firebase-config (not served by the registry): defaults read from an XML resource; there is no server, so fetchAndActivate activates the defaults.
package com.google.firebase.remoteconfig

import android.content.res.XmlResourceParser
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.firebase.FirebaseApp

class FirebaseRemoteConfig private constructor() {

    private var settings = FirebaseRemoteConfigSettings.Builder().build()
    private var defaults = mapOf<String, String>()
    private var active = mapOf<String, String>()

    fun setConfigSettingsAsync(settings: FirebaseRemoteConfigSettings): Task<Void?> {
        // The settings are stored but never read, so the fetch interval and timeout have no effect
        // here; Firebase applies them to fetches.
        this.settings = settings
        return Tasks.forResult(null)
    }

    /** Reads `<defaultsMap><entry><key>k</key><value>v</value></entry>…</defaultsMap>`. */
    fun setDefaultsAsync(resourceId: Int): Task<Void?> {
        // Parses on the calling thread and returns a completed task; Firebase sets the defaults in
        // the background.
        val parser = FirebaseApp.getInstance().applicationContext.resources.getXml(resourceId)
        val values = mutableMapOf<String, String>()
        var tag: String? = null
        var key: String? = null
        var value: String? = null
        while (parser.next() != XmlResourceParser.END_DOCUMENT) {
            when (parser.eventType) {
                XmlResourceParser.START_TAG -> tag = parser.name
                XmlResourceParser.TEXT -> when (tag) {
                    "key" -> key = parser.text
                    "value" -> value = parser.text
                }
                XmlResourceParser.END_TAG -> {
                    if (parser.name == "entry" && key != null) values[key!!] = value ?: ""
                    if (parser.name == "entry") { key = null; value = null }
                    tag = null
                }
            }
        }
        parser.close()
        defaults = values
        return Tasks.forResult(null)
    }

    /** True when activating changed the values in use. */
    fun fetchAndActivate(): Task<Boolean> {
        val changed = active != defaults
        active = defaults
        return Tasks.forResult(changed)
    }

    // Firebase reads "1", "true", "t", "yes", "y", "on" as true
    fun getBoolean(key: String): Boolean =
        (active[key] ?: defaults[key])?.trim()?.lowercase() in setOf("1", "true", "t", "yes", "y", "on")

    companion object {
        private val instance = FirebaseRemoteConfig()

        @JvmStatic
        fun getInstance(): FirebaseRemoteConfig = instance
    }
}

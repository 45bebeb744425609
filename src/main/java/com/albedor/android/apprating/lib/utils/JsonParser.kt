/*
 * Wraps one Gson instance to turn objects into JSON strings and back into a given class.
 */
package com.albedor.android.apprating.lib.utils

import com.google.gson.Gson

class JsonParser(private val gson: Gson = Gson()) {
    fun toJson(value: Any): String = gson.toJson(value)

    fun <T> fromJson(json: String, type: Class<T>): T = gson.fromJson(json, type)
}

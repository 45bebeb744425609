/*
 * Stores one UserActivityModel per key in SharedPreferences as JSON and converts it both ways
 * through JsonParser. A read falls back to a default JSON with a zero score and the never flag
 * cleared, so a key with nothing stored still gives back a model.
 */
package com.albedor.android.apprating.lib.service.scoring

import android.content.SharedPreferences

import com.albedor.android.apprating.lib.service.scoring.model.UserActivityModel

import com.albedor.android.apprating.lib.utils.JsonParser

class ScoringServiceIml(
    private val prefs: SharedPreferences,
    private val jsonParser: JsonParser,
) : ScoringService {
    // Returned when nothing has been stored under the requested key yet.
    private val defaultActivityJson = """   {
      "clickedNever":false,
      "currentScore":0
   }
"""

    override suspend fun updateUserActivity(key: String, userActivity: UserActivityModel) {
        val json = jsonParser.toJson(userActivity)
        val editor = prefs.edit()
        editor.putString(key, json)
        // commit writes synchronously, so a read that follows this call sees the new value.
        editor.commit()
    }

    override suspend fun getUserActivity(key: String): UserActivityModel? {
        prefs.getString(key, defaultActivityJson)?.let {
            return jsonParser.fromJson(it, UserActivityModel::class.java)
        }
        return null
    }
}

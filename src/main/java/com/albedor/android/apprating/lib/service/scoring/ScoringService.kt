package com.albedor.android.apprating.lib.service.scoring

import com.albedor.android.apprating.lib.service.scoring.model.UserActivityModel

/** Keeps the user's rating activity (score, "never" choice) under a key. */
interface ScoringService {
    suspend fun getUserActivity(key: String = USER_ACTIVITY_KEY): UserActivityModel?

    suspend fun updateUserActivity(key: String = USER_ACTIVITY_KEY, userActivity: UserActivityModel)

    companion object {
        const val USER_ACTIVITY_KEY = "userActivity"
    }
}

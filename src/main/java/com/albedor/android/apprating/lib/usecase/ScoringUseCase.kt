package com.albedor.android.apprating.lib.usecase

import com.albedor.android.apprating.lib.events.ScoringEvent

interface ScoringUseCase {
    /** Adds the event's score, unless the user chose "never". */
    suspend fun recordEvent(event: ScoringEvent)

    /** True if the user didn't choose "never" and the score reaches [scoreThreshold]. */
    suspend fun isUserEligible(scoreThreshold: Int): Boolean
}

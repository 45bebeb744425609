/*
 * Applies scoring events to the stored user activity and decides eligibility from it, reading and
 * writing through ScoringService.
 */
package com.albedor.android.apprating.lib.usecase

import com.albedor.android.apprating.lib.events.NeverClickedEvent
import com.albedor.android.apprating.lib.events.ScoringEvent
import com.albedor.android.apprating.lib.service.scoring.ScoringService

class DefaultScoringUseCaseIml(private val scoringService: ScoringService) : ScoringUseCase {
    override suspend fun recordEvent(event: ScoringEvent) {
        var userActivityModel = scoringService.getUserActivity()
        // After clickedNever is set, events are dropped and the score stays frozen; the
        // NeverClickedEvent's own score is still added, e.g. 30 + -100 = -70.
        if (userActivityModel != null && !userActivityModel.clickedNever) {
            if (event is NeverClickedEvent) {
                userActivityModel.clickedNever = true
            }
            userActivityModel.currentScore = userActivityModel.currentScore + event.score
            scoringService.updateUserActivity(userActivity = userActivityModel)
        }
    }

    override suspend fun isUserEligible(scoreThreshold: Int): Boolean {
        val userActivityModel = scoringService.getUserActivity()

        // Eligible only with a stored model, the never flag clear, and a score at least the
        // threshold: a score of 10 passes a threshold of 10, but 9 fails.
        return if (userActivityModel == null || userActivityModel.clickedNever || userActivityModel.currentScore < scoreThreshold)
            false
        else
            true
    }
}

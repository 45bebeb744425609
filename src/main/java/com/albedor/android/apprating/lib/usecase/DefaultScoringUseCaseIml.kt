package com.albedor.android.apprating.lib.usecase

import scoringevent.ScoringEvent

import scoringservice.ScoringService

import scoringusecase.ScoringUseCase

class DefaultScoringUseCaseIml(private val scoringService: ScoringService) : ScoringUseCase {
    override suspend fun recordEvent(event: ScoringEvent) {
        var userActivityModel = scoringService.getUserActivity()
        if (userActivityModel != null && !userActivityModel.clickedNever) {
            if (event.key == "neverClicked") {
                userActivityModel.clickedNever = true
            }
            userActivityModel.currentScore = userActivityModel.currentScore + event.score
            scoringService.updateUserActivity(userActivity = userActivityModel)
        }
    }

    override suspend fun isUserEligible(scoreThreshold: Int): Boolean {
        val userActivityModel = scoringService.getUserActivity()

        return if (userActivityModel == null || userActivityModel.clickedNever || userActivityModel.currentScore < scoreThreshold)
            false
        else
            true
    }
}

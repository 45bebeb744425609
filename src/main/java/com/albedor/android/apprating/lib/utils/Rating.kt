package com.albedor.android.apprating.lib.utils

import android.content.Context
import android.content.SharedPreferences

import com.albedor.android.apprating.lib.events.RateLaterEvent
import com.albedor.android.apprating.lib.events.ScoringEvent
import com.albedor.android.apprating.lib.service.scoring.ScoringServiceIml
import com.albedor.android.apprating.lib.usecase.DefaultScoringUseCaseIml
import com.albedor.android.apprating.lib.usecase.ScoringUseCase

import kotlinx.coroutines.runBlocking

/**
 * The library's entry: counts the app's uses and the days since the first one, keeps the score of the
 * recorded events, and says when the user may be asked to rate the app.
 */
object Rating {
    private const val PREFERENCES = "app_rating"
    private const val FIRST_USE = "firstUse"
    private const val USES = "uses"
    private const val DAY_MILLIS = 24 * 60 * 60 * 1000L

    val config = RatingConfig()

    /** The current time in milliseconds (tests move it on). */
    internal var clock: () -> Long = System::currentTimeMillis

    private lateinit var prefs: SharedPreferences
    private lateinit var scoring: ScoringUseCase

    /** Called once per app start, which counts as a use; the first one starts the count of days. */
    fun init(context: Context) {
        prefs = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE)
        scoring = DefaultScoringUseCaseIml(ScoringServiceIml(prefs, JsonParser()))
        if (!prefs.contains(FIRST_USE)) startOver()
        prefs.edit().putInt(USES, prefs.getInt(USES, 0) + 1).apply()
    }

    fun configure(block: RatingConfig.() -> Unit) {
        config.apply(block)
    }

    /** Adds the event's score; "rate later" also starts the count of days and uses over. */
    fun recordEvent(event: ScoringEvent) {
        if (event is RateLaterEvent) startOver()
        runBlocking { scoring.recordEvent(event) }
    }

    /**
     * Runs [block] (which shows the dialog) if at least [RatingConfig.daysUntilPrompt] days and
     * [RatingConfig.usesUntilPrompt] uses have passed, the score isn't negative and "never" wasn't chosen.
     */
    fun ifEligible(block: () -> Unit) {
        val days = (clock() - prefs.getLong(FIRST_USE, 0)) / DAY_MILLIS
        if (days >= config.daysUntilPrompt && prefs.getInt(USES, 0) >= config.usesUntilPrompt &&
            runBlocking { scoring.isUserEligible(scoreThreshold = 0) }
        ) {
            block()
        }
    }

    private fun startOver() {
        prefs.edit().putLong(FIRST_USE, clock()).putInt(USES, 0).apply()
    }
}

class RatingConfig {
    /** Where feedback mails go, and their subject. */
    var contactEmail = ""
    var emailSubject = ""
    var daysUntilPrompt = 0
    var usesUntilPrompt = 0

    /** The score "rate later" adds. */
    var rateLaterScore = 0

    /** Whether rating the app now also counts as "never" (so the dialog isn't offered again). */
    var doAfterPositive = true

    val mailAddress get() = contactEmail
    val mailSubject get() = emailSubject
}

package com.albedor.android.apprating.lib.events

/** Something the user did that changes their rating score by [score]. */
open class ScoringEvent(val key: String, val score: Int)

/** An event the app records (e.g. an app start). */
class RatingEvent(key: String, score: Int) : ScoringEvent(key, score)

/** "Rate later" was chosen: the wait for the next prompt starts over. */
class RateLaterEvent(key: String = "rateLater", score: Int = 0) : ScoringEvent(key, score)

/** "Never" was chosen: the dialog is not offered again. */
class NeverClickedEvent(key: String = "neverClicked", score: Int = -100) : ScoringEvent(key, score)

/** Names of another version of the library, still used by the app. */
typealias RatingLaterEvent = RateLaterEvent
typealias RatingNeverEvent = NeverClickedEvent

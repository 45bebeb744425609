package com.albedor.android.apprating.lib.ui

/** What the app does after each of the dialog's choices (the library records the rating events itself). */
class RatingDialogConfig {
    var onRateLaterClick: (() -> Unit)? = null
    var onNeverClick: (() -> Unit)? = null
    var onRateNowClick: (() -> Unit)? = null
    var onNoFeedbackClick: (() -> Unit)? = null
    var onMailFeedbackClick: (() -> Unit)? = null
}

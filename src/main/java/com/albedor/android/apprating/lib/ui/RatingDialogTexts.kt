/*
 * Compile-time constant strings and a theme id for the rating dialog; being const, they are
 * inlined where they are used, so changing one needs a rebuild of its callers.
 */
package com.albedor.android.apprating.lib.ui

/** The dialog's texts and theme (0: the activity's dialog theme). */
object RatingDialogTexts {
    const val title = "Rate this app"
    const val message = "Do you enjoy using this app?"
    const val positive = "Yes"
    const val negative = "Not really"
    const val neutral = "Ask me later"
    const val ratingInfo = "Glad to hear! Would you rate the app in the Play Store?"
    const val rateLater = "Later"
    const val neverAgain = "Never"
    const val feedback = "Sorry to hear. Would you tell us by mail what we could do better?"
    const val cancel = "No, thanks"
    const val style = 0
}

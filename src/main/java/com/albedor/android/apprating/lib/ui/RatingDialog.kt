/*
 * Builds and shows the app-rating dialog through RatingDialogBuilder, taking every text from
 * RatingDialogTexts and the mail settings from Rating.config. Caller callbacks come from an
 * optional RatingDialogConfig lambda. The rate-later and never buttons first record scoring events
 * through Rating, then run those callbacks. The built fragment is kept in one shared field so that
 * dismissDialog can close it, and each call to show replaces that reference.
 */
package com.albedor.android.apprating.lib.ui

import android.content.Context

import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.DialogFragment

import com.albedor.android.apprating.lib.utils.Rating
import com.suddenh4x.ratingdialog.buttons.RateDialogClickListener
import com.suddenh4x.ratingdialog.preferences.MailSettings

import com.albedor.android.apprating.lib.events.NeverClickedEvent
import com.albedor.android.apprating.lib.events.RateLaterEvent

object RatingDialog {

    private var dialogFragment: DialogFragment? = null

    /**
     * Does nothing if show has not built a fragment; the field is not cleared after dismissing.
     */
    fun dismissDialog() {
        dialogFragment?.dismiss()
    }

    fun show(
        context: Context,
        configure: (RatingDialogConfig.() -> Unit)?,
    ) {
        // Null when no configure lambda is passed, so each listener then only records its event or
        // does nothing.
        val config = configure?.let { RatingDialogConfig().apply(it) }

        val mailSettings = MailSettings(Rating.config.mailAddress, Rating.config.mailSubject)

        // The cast throws ClassCastException when context is not an AppCompatActivity, for example
        // an application context.
        dialogFragment = RatingDialogBuilder(context as AppCompatActivity)
            .title(RatingDialogTexts.title)
            .positive(RatingDialogTexts.positive)
            .negative(RatingDialogTexts.negative)
            .message(RatingDialogTexts.message)
            .neutral(RatingDialogTexts.neutral)
            .rateLater(RatingDialogTexts.rateLater)
            .feedback(RatingDialogTexts.feedback)
            .ratingInfo(RatingDialogTexts.ratingInfo)
            .cancel(RatingDialogTexts.cancel)
            .style(RatingDialogTexts.style)
            .onRateLater(object : RateDialogClickListener {
                override fun onClick() {
                    // Adds the configured rateLaterScore to the stored score before the caller's
                    // callback runs.
                    Rating.recordEvent(RateLaterEvent(score = Rating.config.rateLaterScore))
                    config?.onRateLaterClick?.invoke()
                }
            })
            .settings(mailSettings)
            .neverAgain(
                text = RatingDialogTexts.neverAgain,
                listener = object : RateDialogClickListener {
                    // Once this event is recorded, the scoring use case sets clickedNever and
                    // ignores all later events.
                    override fun onClick() {
                        // Choosing "never" records a large negative score
                        Rating.recordEvent(NeverClickedEvent(score = -100))
                        config?.onNeverClick?.invoke()
                    }
                },
                doAfterPositive = Rating.config.doAfterPositive,
            )
            .additionalRateNow(
                onClick = object : RateDialogClickListener {
                    override fun onClick() {
                        config?.onRateNowClick?.invoke()
                    }
                },
            )
            .noFeedback(
                onClick = object : RateDialogClickListener {
                    override fun onClick() {
                        config?.onNoFeedbackClick?.invoke()
                    }
                },
            )
            .additionalMailFeedback(
                onClick = object : RateDialogClickListener {
                    override fun onClick() {
                        config?.onMailFeedbackClick?.invoke()
                    }
                },
            )
            .build().also {
                // build may return null; then nothing is shown, and dismissDialog has no fragment
                // to close.
                it?.show(
                    (context as AppCompatActivity).supportFragmentManager,
                    "app-rating-dialog",
                )
            }
    }
}

/*
 * Collects texts, a theme, mail settings and click listeners through chained setters, then build()
 * hands the whole builder to a RatingDialogFragment, which reads it when the dialog is created and
 * at each click. The fragment shows one AlertDialog and, once it is shown, reuses its three
 * buttons for each step: the like question first, then either the rating choice or the feedback
 * choice. Each step swaps the message and the button labels, visibility and click handlers in
 * place. Every final choice goes through close(), which dismisses the dialog before it calls the
 * chosen listener.
 */
package com.albedor.android.apprating.lib.ui

import android.app.Dialog
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.DialogFragment

import com.suddenh4x.ratingdialog.buttons.RateDialogClickListener
import com.suddenh4x.ratingdialog.preferences.MailSettings

/**
 * Builds the rating dialog: it asks whether the user likes the app; yes leads to rate now / later / never,
 * no to feedback by mail / no feedback; the neutral button means later.
 */
class RatingDialogBuilder(val activity: AppCompatActivity) {
    /**
     * Message and button texts. A null label on a button that step() leaves visible shows it with
     * empty text, because step() hides a button only when its whole pair is null.
     */
    internal var title: String? = null
    internal var message: String? = null
    internal var positive: String? = null
    internal var negative: String? = null
    internal var neutral: String? = null
    internal var ratingInfo: String? = null
    internal var rateLater: String? = null
    internal var neverAgain: String? = null
    internal var feedback: String? = null
    internal var cancel: String? = null
    /**
     * Theme resource for AlertDialog.Builder; 0 leaves the builder to use the context's default
     * alert dialog theme.
     */
    internal var style = 0
    internal var mailSettings: MailSettings? = null
    internal var onRateLater: RateDialogClickListener? = null
    internal var onNever: RateDialogClickListener? = null
    internal var doAfterPositive = false
    internal var onRateNow: RateDialogClickListener? = null
    internal var onNoFeedback: RateDialogClickListener? = null
    internal var onMailFeedback: RateDialogClickListener? = null

    fun title(text: String) = apply { title = text }
    fun message(text: String) = apply { message = text }
    fun positive(text: String) = apply { positive = text }
    fun negative(text: String) = apply { negative = text }
    fun neutral(text: String) = apply { neutral = text }
    fun ratingInfo(text: String) = apply { ratingInfo = text }
    fun rateLater(text: String) = apply { rateLater = text }
    fun feedback(text: String) = apply { feedback = text }
    fun cancel(text: String) = apply { cancel = text }
    fun style(theme: Int) = apply { style = theme }
    fun settings(settings: MailSettings) = apply { mailSettings = settings }
    fun onRateLater(listener: RateDialogClickListener) = apply { onRateLater = listener }

    /** [doAfterPositive]: rating the app now also runs [listener], so the dialog isn't offered again. */
    fun neverAgain(text: String, listener: RateDialogClickListener, doAfterPositive: Boolean) = apply {
        neverAgain = text
        onNever = listener
        this.doAfterPositive = doAfterPositive
    }

    fun additionalRateNow(onClick: RateDialogClickListener) = apply { onRateNow = onClick }
    fun noFeedback(onClick: RateDialogClickListener) = apply { onNoFeedback = onClick }
    fun additionalMailFeedback(onClick: RateDialogClickListener) = apply { onMailFeedback = onClick }

    /**
     * The fragment keeps a reference to this builder, not a copy, so setters called after build()
     * still change what onCreateDialog and the later steps read.
     */
    fun build(): DialogFragment = RatingDialogFragment().also { it.builder = this }
}

class RatingDialogFragment : DialogFragment() {
    /**
     * Set only by RatingDialogBuilder.build(); onCreateDialog reads it, so the fragment has to
     * come from build().
     */
    internal lateinit var builder: RatingDialogBuilder

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog = with(builder) {
        // The buttons get null listeners here because ask() rewires them from the show listener,
        // once getButton can return them.
        AlertDialog.Builder(requireContext(), style).setTitle(title).setMessage(message)
            .setPositiveButton(positive, null).setNegativeButton(negative, null).setNeutralButton(neutral, null)
            .create().apply { setOnShowListener { ask() } }
    }

    private fun AlertDialog.ask() = with(builder) {
        // Yes leads to rate(), no leads to askFeedback(), and neutral closes with onRateLater;
        // this first step shows the initial message.
        step(message, positive to { rate() }, negative to { askFeedback() }, neutral to { close(onRateLater) })
    }

    private fun AlertDialog.rate() = with(builder) {
        step(ratingInfo, positive to {
            try {
                // Opens the store app's page for this package; when no activity handles market:
                // links, the same page is opened on the web instead.
                activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + activity.packageName)))
            } catch (e: ActivityNotFoundException) {
                activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + activity.packageName)))
            }
            // onRateNow runs after the store was asked to open, and onNever runs after it only
            // when doAfterPositive is set.
            close(onRateNow)
            if (doAfterPositive) onNever?.onClick()
        }, neverAgain to { close(onNever) }, rateLater to { close(onRateLater) })
    }

    private fun AlertDialog.askFeedback() = with(builder) {
        // The positive slot keeps the positive label but now sends mail, cancel takes the negative
        // slot, and the trailing null hides the neutral button.
        step(feedback, positive to {
            try {
                activity.startActivity(Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"))
                    .putExtra(Intent.EXTRA_EMAIL, arrayOf(mailSettings?.mailAddress))
                    .putExtra(Intent.EXTRA_SUBJECT, mailSettings?.subject))
            } catch (e: ActivityNotFoundException) {
                // no-op: no mail app
            }
            // Runs whether or not a mail app was found, since the exception above is swallowed.
            close(onMailFeedback)
        }, cancel to { close(onNoFeedback) }, null)
    }

    /** Shows [info] and the buttons (positive, negative, neutral: label to action; null hides it). */
    private fun AlertDialog.step(info: String?, vararg buttons: Pair<String?, () -> Unit>?) {
        setMessage(info)
        // buttons[i] is matched by position (0 positive, 1 negative, 2 neutral), so callers pass
        // at least three entries or buttons[2] throws.
        listOf(AlertDialog.BUTTON_POSITIVE, AlertDialog.BUTTON_NEGATIVE, AlertDialog.BUTTON_NEUTRAL)
            .forEachIndexed { i, which ->
                val button = buttons[i]
                getButton(which).apply {
                    visibility = if (button == null) View.GONE else View.VISIBLE
                    text = button?.first
                    // Setting the button's own click listener replaces the handler AlertDialog
                    // installed, so a tap no longer dismisses by itself; only close() dismisses.
                    setOnClickListener { button?.second?.invoke() }
                }
            }
    }

    private fun close(listener: RateDialogClickListener?) {
        // Dismissing first closes the dialog even when the listener is null.
        dismiss()
        listener?.onClick()
    }
}

/*
 * Robolectric tests for when Rating lets its prompt through, using a clock the tests move by hand
 * and clearing the app_rating preferences before each test. Every test starts from firstStart(),
 * whose startApp() counts as the first use at the fixed time now. Each later startApp() counts one
 * more use and configures Rating for 30 days and 2 uses. eligible() reports whether ifEligible ran
 * its block. The last test answers the dialog along both paths with only a browser installed.
 */
package com.albedor.android.apprating.lib.utils

import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ResolveInfo
import android.net.Uri
import android.os.Looper
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import com.albedor.android.apprating.lib.events.NeverClickedEvent
import com.albedor.android.apprating.lib.events.RateLaterEvent
import com.albedor.android.apprating.lib.events.RatingEvent
import com.albedor.android.apprating.lib.ui.RatingDialog
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class RatingTest {

    private val context = RuntimeEnvironment.getApplication()
    private var now = 1_700_000_000_000L
    /**
     * One day in milliseconds: 24 × 60 × 60 × 1000 = 86,400,000.
     */
    private val day = 24 * 60 * 60 * 1000L

    @Before
    fun firstStart() {
        // the manifest's App has already counted a start on the real clock: begin as a fresh install
        context.getSharedPreferences("app_rating", 0).edit().clear().commit()
        // Replaced before startApp, so the first use is stamped with now instead of the device
        // time.
        Rating.clock = { now }
        // App.onCreate (the manifest's App) already started the count on the real clock: start it over
        context.getSharedPreferences("app_rating", android.content.Context.MODE_PRIVATE).edit().clear().commit()
        startApp()
    }

    // As App.onCreate does
    private fun startApp() {
        Rating.init(context)
        Rating.configure {
            contactEmail = "support@example.com"
            emailSubject = "Feedback"
            daysUntilPrompt = 30
            usesUntilPrompt = 2
        }
    }

    private fun eligible(): Boolean {
        var shown = false
        Rating.ifEligible { shown = true }
        return shown
    }

    @Test
    fun eligibleAfterTheConfiguredDaysAndUses() {
        // Trace: first use at now0. At now0 + 30 days with one use it fails; at now0 + 29 days
        // with two uses it fails; at now0 + 30 days with both it passes.
        now += 30 * day
        assertFalse(eligible())          // one use
        now -= day
        startApp()
        assertFalse(eligible())          // two uses, 29 days
        now += day
        assertTrue(eligible())
        assertTrue(Rating.config.mailAddress == "support@example.com" && Rating.config.mailSubject == "Feedback")
    }

    @Test
    fun neverClickedBlocksIt() {
        startApp()
        now += 30 * day
        Rating.recordEvent(NeverClickedEvent())
        // Neither 200 app start events with score 1 nor another start after Never make it eligible
        // again.
        repeat(200) { Rating.recordEvent(RatingEvent("eventAppStartKey", 1)) }
        startApp()
        assertFalse(eligible())
    }

    @Test
    fun negativeScoreBlocksIt() {
        startApp()
        now += 30 * day
        // With the 30 days and two uses met, a -1 score event alone blocks the prompt, and a
        // following +1 event lets it through again.
        Rating.recordEvent(RatingEvent("eventAppStartKey", -1))
        assertFalse(eligible())
        Rating.recordEvent(RatingEvent("eventAppStartKey", 1))
        assertTrue(eligible())
    }

    @Test
    fun rateLaterStartsTheWaitOver() {
        startApp()
        now += 30 * day
        assertTrue(eligible())
        // After RateLater, both days and uses count again from the event, as the checks at 30 and
        // 29 days show.
        Rating.recordEvent(RateLaterEvent(score = Rating.config.rateLaterScore))
        now += 30 * day
        startApp()
        assertFalse(eligible())          // one use since
        now -= day
        startApp()
        assertFalse(eligible())          // 29 days since
        now += day
        assertTrue(eligible())
    }

    @Test
    fun mailFeedbackAndRateNowWorkWithoutAMailOrStoreApp() {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val web = Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + context.packageName))
        // Only a browser is installed
        shadowOf(context.packageManager).addResolveInfoForIntent(web, ResolveInfo().apply {
            activityInfo = ActivityInfo().apply { packageName = "browser"; name = "Browser" }
        })
        // With checkActivities on, Robolectric throws ActivityNotFoundException for intents that
        // nothing resolves, so every intent other than the web one fails to start.
        shadowOf(context).checkActivities(true)

        fun answer(vararg buttons: Int) {
            RatingDialog.show(activity, null)
            // Idling lets the dialog show before its buttons are read, and idling again lets the
            // clicks finish before the dismissal check.
            shadowOf(Looper.getMainLooper()).idle()
            val dialog = ShadowDialog.getLatestDialog() as AlertDialog
            buttons.forEach { dialog.getButton(it).performClick() }
            shadowOf(Looper.getMainLooper()).idle()
            assertFalse(dialog.isShowing)
        }
        answer(AlertDialog.BUTTON_NEGATIVE, AlertDialog.BUTTON_POSITIVE)   // not really, then feedback by mail
        answer(AlertDialog.BUTTON_POSITIVE, AlertDialog.BUTTON_POSITIVE)   // yes, then rate now
        // The recorded start must carry the web store address.
        assertEquals(web.data, shadowOf(activity).nextStartedActivity.data)
    }
}

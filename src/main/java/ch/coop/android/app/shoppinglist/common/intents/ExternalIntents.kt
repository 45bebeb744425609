package ch.coop.android.app.shoppinglist.common.intents

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import ch.coop.android.app.shoppinglist.R

/** Intents that open pages outside the app. */
object ExternalIntents {

    private const val PRIVACY_URL = "https://www.retailer.example/en/shopping-list/privacy-policy"

    /** Opens the privacy policy (the login screen's and the tracking consent's link) in the browser. */
    fun dataPolicyIntent(context: Context?): Intent = Intent(Intent.ACTION_VIEW, Uri.parse(PRIVACY_URL))

    /** The drawer's privacy link: the same page. */
    fun privacyIntent(activity: Activity): Intent = dataPolicyIntent(activity)

    /** The drawer's feedback link: an e-mail to support. */
    fun feedbackIntent(activity: Activity): Intent = Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:")).apply {
        putExtra(Intent.EXTRA_EMAIL, arrayOf(activity.getString(R.string.support_email)))
        putExtra(Intent.EXTRA_SUBJECT, activity.getString(R.string.email_subject_feedback))
    }
}

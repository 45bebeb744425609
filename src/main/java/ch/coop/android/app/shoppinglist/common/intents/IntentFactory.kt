package ch.coop.android.app.shoppinglist.common.intents

import android.content.Context
import android.content.Intent
import android.net.Uri
import ch.coop.android.app.shoppinglist.R

/** Intents for the links a news button carries: the named pages outside the app, or a web link. */
object IntentFactory {

    /** A web link (http or https), opened as it is. */
    fun isSupported(deepLink: String): Boolean =
        Uri.parse(deepLink).scheme?.lowercase() in setOf("http", "https")

    fun policy(context: Context): Intent = ExternalIntents.dataPolicyIntent(context)

    /** An e-mail to support, as the drawer's feedback link writes it. */
    fun feedback(context: Context): Intent = Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:")).apply {
        putExtra(Intent.EXTRA_EMAIL, arrayOf(context.getString(R.string.support_email)))
        putExtra(Intent.EXTRA_SUBJECT, context.getString(R.string.email_subject_feedback))
    }

    fun deepLink(deepLink: String): Intent? =
        if (isSupported(deepLink)) Intent(Intent.ACTION_VIEW, Uri.parse(deepLink)) else null
}

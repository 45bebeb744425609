package ch.coop.android.app.shoppinglist.common.intents

import android.content.Context
import android.content.Intent
import android.net.Uri

/** Intents that open pages outside the app. */
object ExternalIntents {

    private const val PRIVACY_URL = "https://www.retailer.example/en/shopping-list/privacy-policy"

    /** Opens the privacy policy (the login screen's and the tracking consent's link) in the browser. */
    fun dataPolicyIntent(context: Context?): Intent = Intent(Intent.ACTION_VIEW, Uri.parse(PRIVACY_URL))
}

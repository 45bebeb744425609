/*
 * A FrameLayout that inflates an account info layout and fills it from a User. It shows a circular
 * avatar through Glide, a display name that falls back to an "anonymous" string, the email, and
 * either a sign-in or an edit-profile button depending on the user. Callers attach click blocks
 * through the on… methods and switch a verification alert on or off. Every member looks up views
 * with findViewById on the inflated child, so it depends on init having run, which each
 * constructor does. Most handlers catch and log exceptions instead of letting them propagate.
 */
package ch.coop.android.app.shoppinglist.ui.login.platform

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import ch.coop.android.app.shoppinglist.R
import ch.coop.android.app.shoppinglist.services.login.model.User
import com.bumptech.glide.Glide
import ch.coop.android.app.shoppinglist.common.log.AppLogger

class AccountInfoView : FrameLayout {

    constructor(context: Context) : super(context) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(
        context,
        attrs,
        defStyle,
    ) {
        init()
    }

    /**
     * The layout is inflated without a parent and then added as this view's only child, which
     * makes its ids reachable through this view's findViewById.
     */
    private fun init() {
        val inflater = LayoutInflater.from(context)
        val view = inflater.inflate(R.layout.view_account_info, null)
        addView(view)
    }

    /**
     * Returns Unit once every view is updated, or null after logging if any step throws. One
     * example is an id missing from the layout, which makes findViewById return null for a
     * non-null type. The same account icon is used as the placeholder and the error image, so the
     * avatar shows that icon while loading or after a failed load.
     */
    fun updateUser(user: User?): Unit? =
        try {
        Glide.with(context)
            .load(user?.photoUrl)
            .placeholder(R.drawable.ic_baseline_account_circle_100)
            .error(R.drawable.ic_baseline_account_circle_100)
            .circleCrop()
            .into(findViewById<ImageView>(R.id.account_user_image))

        val userNameText = findViewById<TextView>(R.id.account_user_name)
        val userEmailText = findViewById<TextView>(R.id.account_user_email)

        val anonymous = context.resources.getString(R.string.general_text_anonymous)
        // Blank names count as missing, so a display name made only of spaces shows the anonymous
        // string, as does a null user.
        userNameText.text =
            if (user?.displayName.isNullOrBlank()) anonymous else user?.displayName
        userEmailText.text = user?.email

        val btnLogin = findViewById<TextView>(R.id.btn_sign_in)
        val btnProfile = findViewById<TextView>(R.id.btn_edit_profile)

        // Exactly one of the two buttons is visible. A null or anonymous user gets sign-in, and
        // every other user gets profile editing.
        if (user == null || user.isAnonymous) {
            btnLogin.visibility = View.VISIBLE
            btnProfile.visibility = View.GONE
        } else {
            btnLogin.visibility = View.GONE
            btnProfile.visibility = View.VISIBLE
        }
        Unit
        } catch (e: Throwable) {
            AppLogger.error("Failed to execute block.", e)
            null
        }

    /**
     * The alert container and firstLine are switched together, so one is never visible without the
     * other.
     */
    fun hideVerificationAlert() {
        findViewById<LinearLayout>(R.id.drawer_verification_alert).visibility = View.GONE
        findViewById<View>(R.id.firstLine).visibility = View.GONE
    }

    fun showVerificationAlert() {
        findViewById<LinearLayout>(R.id.drawer_verification_alert).visibility = View.VISIBLE
        findViewById<View>(R.id.firstLine).visibility = View.VISIBLE
    }


    /**
     * The block is wrapped so that an exception thrown on click is logged and does not reach the
     * click dispatch. The outer try returns null only if the button lookup itself fails.
     */
    fun onSignIn(block: () -> Unit): Unit? =
        try {
            findViewById<TextView>(R.id.btn_sign_in).setOnClickListener {
                try {
                    block()
                } catch (e: Throwable) {
                    AppLogger.error("Failed to execute block.", e)
                }
            }
        } catch (e: Throwable) {
            AppLogger.error("Failed to execute block.", e)
            null
        }

    /**
     * The same block is bound to both the edit-profile button and the avatar image, so tapping
     * either one runs it. Each listener catches and logs exceptions on its own.
     */
    fun onAccountEdit(block: () -> Unit): Unit? =
        try {
            findViewById<TextView>(R.id.btn_edit_profile).setOnClickListener {
                try {
                    block()
                } catch (e: Throwable) {
                    AppLogger.error("Failed to execute block.", e)
                }
            }
            findViewById<ImageView>(R.id.account_user_image).setOnClickListener {
                try {
                    block()
                } catch (e: Throwable) {
                    AppLogger.error("Failed to execute block.", e)
                }
            }
        } catch (e: Throwable) {
            AppLogger.error("Failed to execute block.", e)
            null
        }

    /**
     * This replaces any earlier listener on the resend button and calls the block directly on each
     * click.
     */
    fun onResendVerificationEmail(block: () -> Unit) {
        findViewById<TextView>(R.id.drawer_resend_verification_button).setOnClickListener {
            block()
        }
    }

}

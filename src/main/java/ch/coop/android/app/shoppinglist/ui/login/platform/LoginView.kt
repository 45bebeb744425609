/*
 * A FrameLayout that inflates the login layout and exposes three actions: anonymous sign-in, email
 * sign-in and email registration. Each action method passes the caller's block to register, which
 * attaches a click listener to the matching view. Clicks are debounced per view id through the
 * shared lastClickMap, and exceptions from the block are logged. The remaining methods only toggle
 * the visibility of the anonymous-login text and the info text.
 */
package ch.coop.android.app.shoppinglist.ui.login.platform

import android.content.Context
import android.text.method.LinkMovementMethod
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.annotation.IdRes
import ch.coop.android.app.shoppinglist.R
import ch.coop.android.app.shoppinglist.common.log.AppLogger

class LoginView : FrameLayout {

    /**
     * The debounce time in milliseconds. A click is accepted only if more than this has passed
     * since the last accepted click on the same id.
     */
    private val debounceTime: Long = 500
    /**
     * Maps a view id to the time of its last accepted click. An id with no entry reads as 0, so
     * its first click always passes.
     */
    private val lastClickMap: MutableMap<Int, Long> = mutableMapOf()

    constructor(context: Context) : super(context) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(context, attrs, defStyle) {
        init()
    }

    private fun init() {
        val inflater = LayoutInflater.from(context)
        val view = inflater.inflate(R.layout.view_login, null)

        // LinkMovementMethod lets link spans inside this text receive taps, which plain TextViews
        // do not dispatch.
        view.findViewById<TextView>(R.id.login_anonymous_signIn).movementMethod = LinkMovementMethod.getInstance()

        addView(view)
    }

    // Clicks on the same view within debounceTime are ignored
    private fun <T : View> register(@IdRes id: Int, block: (() -> Unit)?) {
        findViewById<View>(id).apply {
            setOnClickListener {
                // A null block leaves a listener that does nothing on click.
                block?.let {
                    val currentTime = System.currentTimeMillis()
                    // Example: an accepted click at 1000 ms stores 1000. A click at 1400 gives
                    // 400, which is not above 500, so it is dropped and the map is left unchanged.
                    // A click at 1600 gives 600 and runs. Only accepted clicks update the stored
                    // time, so rapid taps do not extend the wait.
                    if (currentTime - (lastClickMap[id] ?: 0L) > debounceTime) {
                        lastClickMap[id] = currentTime
                        try {
                            it()
                        } catch (e: Throwable) {
                            AppLogger.error("Failed to execute block.", e)
                        }
                    }
                }
            }
        }
    }

    /**
     * Calling this again replaces the listener on that view but keeps its debounce entry in
     * lastClickMap.
     */
    fun anonymous(block: () -> Unit) {
        register<View>(R.id.login_anonymous_signIn, block)
    }

    fun emailSignIn(block: () -> Unit) {
        register<View>(R.id.login_email_password, block)
    }

    fun emailRegister(block: () -> Unit) {
        register<View>(R.id.register_email_password, block)
    }

    fun hideAnonymousLoginView() {
        findViewById<TextView>(R.id.login_anonymous_signIn).visibility = View.GONE
    }

    fun showAnonymousLoginView() {
        findViewById<TextView>(R.id.login_anonymous_signIn).visibility = View.VISIBLE
    }

    fun hideLoginInfoTextView() {
        findViewById<TextView>(R.id.login_info_text).visibility = View.GONE
    }

    fun showLoginInfoTextView() {
        findViewById<TextView>(R.id.login_info_text).visibility = View.VISIBLE
    }

}

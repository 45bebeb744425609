/*
 * Provides a view-binding base for full-screen dialog fragments that use the app's main theme and
 * draw their dialog window edge to edge. onCreate sets the style, onCreateView builds the binding,
 * and onViewCreated configures the dialog window and installs an insets listener on the root. That
 * listener pads the root's bottom for the keyboard and, unless renderBehindBottomNavigation is
 * set, for the navigation bar. It also pads the toolbar below the status bar, recolours the
 * navigation bar and forwards insets to insetsListener.
 */
package ch.coop.android.app.shoppinglist.ui.common

import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowInsetsController
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat
import androidx.core.graphics.Insets
import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.updatePadding
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.lifecycleScope
import com.google.firebase.auth.ktx.auth
import ch.coop.android.app.shoppinglist.R
import ch.coop.android.app.shoppinglist.common.extensions.isGestureNavigationEnabled
import ch.coop.android.app.shoppinglist.common.log.tealium.TealiumCustomEvents
import ch.coop.android.app.shoppinglist.common.log.tealium.TealiumHelper
import ch.coop.android.app.shoppinglist.common.log.tealium.TealiumPageName
import ch.coop.android.app.shoppinglist.common.log.tealium.TealiumPageType
import androidx.fragment.app.FragmentActivity
import java.util.logging.Logger
import ch.coop.android.app.shoppinglist.common.locale.AppLanguageState
import ch.coop.android.app.shoppinglist.common.log.Loggable
import com.google.firebase.ktx.Firebase
import ch.coop.android.app.shoppinglist.common.log.tealium.TealiumEventBuilder
import androidx.viewbinding.ViewBinding

/**
 * renderBehindBottomNavigation lets content run under the navigation bar, and
 * bottomNavigationBackground is the colour resource used for that bar under three-button
 * navigation.
 */
abstract class BaseFragmentDialog<B : ViewBinding>(
    private val renderBehindBottomNavigation: Boolean = false,
    @ColorRes private val bottomNavigationBackground: Int = R.color.background
) : DialogFragment(), Loggable {

    lateinit var mainActivity: FragmentActivity
    var binding: B? = null
        private set
    /**
     * Receives status-bar then navigation-bar insets on each dispatch; AboutFragment sets it in
     * onCreate to pad its own content.
     */
    var insetsListener: ((Insets, Insets) -> Unit)? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // setStyle has to run before DialogFragment creates its dialog, which happens after
        // onCreate, so STYLE_NORMAL with the main theme takes effect here.
        setStyle(STYLE_NORMAL, R.style.Theme_CoopMainTheme)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        debug("OnCreateViewCalled")
        binding = createBinding(inflater, container)
        mainActivity = requireActivity()
        return binding?.root
    }

    abstract fun createBinding(inflater: LayoutInflater, container: ViewGroup?): B

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Works on the dialog's own window, not the activity's, so the host screen's bar settings
        // are untouched; the background colour here is only a starting value that the first inset
        // dispatch replaces.
        dialog?.window?.let { window ->
            WindowCompat.setDecorFitsSystemWindows(window, false)

            window.navigationBarColor = ContextCompat.getColor(requireContext(), R.color.background)

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                window.insetsController?.setSystemBarsAppearance(
                    WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS or WindowInsetsController.APPEARANCE_LIGHT_NAVIGATION_BARS,
                    WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS or WindowInsetsController.APPEARANCE_LIGHT_NAVIGATION_BARS,
                )
            }
        }
        applyWindowInsets()
    }

    private fun applyWindowInsets() {
        binding?.root?.let { root ->
            ViewCompat.setOnApplyWindowInsetsListener(root) { _, insets ->
                fun applyInsetsToViews(view: View) {
                    val topInsets = insets.getInsets(WindowInsetsCompat.Type.statusBars())
                    val bottomInsets = insets.getInsets(WindowInsetsCompat.Type.navigationBars())
                    val imeInsets = insets.getInsets(WindowInsetsCompat.Type.ime())

                    // The larger of the keyboard and navigation insets wins: with the keyboard
                    // open (ime 800, nav 48) bottom is 800; with it closed bottom is 48, or 0 when
                    // renderBehindBottomNavigation is true. Left, top and right keep their current
                    // values.
                    view.updatePadding(
                        left = view.paddingLeft,
                        top = view.paddingTop,
                        right = view.paddingRight,
                        // draw below bottom navigation in dialog
                        // keyboard above bottom navigation

                        bottom = maxOf(
                            imeInsets.bottom,
                            if (renderBehindBottomNavigation) 0 else bottomInsets.bottom
                        ),
                    )

                    // Replacing rather than adding the top padding keeps the toolbar at the
                    // current status-bar height across repeated dispatches.
                    view.findViewById<View?>(R.id.toolbar)?.apply {
                        setPadding(
                            paddingLeft,
                            topInsets.top,
                            paddingRight,
                            paddingBottom
                        )
                    }
                    // Under three-button navigation the bar takes the constructor's colour rather
                    // than a fixed one; gesture navigation gets transparent.
                    dialog?.window?.navigationBarColor = ContextCompat.getColor(
                        requireContext(),
                        if (requireContext().isGestureNavigationEnabled()) {
                            R.color.transparent
                        } else {
                            bottomNavigationBackground
                        }
                    )
                    insetsListener?.invoke(topInsets, bottomInsets)
                }
                // apply to root view
                applyInsetsToViews(view = root)
                // Returned unconsumed so child views also get the insets.
                insets
            }
        }
    }

    /**
     * Same page-view tracking as the full-screen base fragment, with the user id falling back to
     * an empty string when nobody is signed in.
     */
    fun trackPageView(pageName: TealiumPageName, pageType: TealiumPageType) {
        TealiumHelper.trackView(
            scope = lifecycleScope,
            pageview = TealiumCustomEvents.pageview,
            data = TealiumEventBuilder.buildPageViewData(
                pageLanguage = AppLanguageState.getCurrentLanguage(),
                pageName = pageName,
                pageType = pageType,
                userId = Firebase.auth.currentUser?.uid.orEmpty()
            )
        )
    }

    // LOGGING
    override fun logger(): Logger {
        // Each logging override here only delegates to the Loggable default implementation.
        return super.logger()
    }

    override fun provideInnerLogger(clazz: Class<out Loggable>): Logger {
        return super.provideInnerLogger(clazz)
    }

    override fun debug(value: String) {
        return super.debug(value)
    }

    override fun error(value: String, throwable: Throwable?) {
        return super.error(value, throwable)
    }

    override fun logAll(vararg values: String) {
        return super.logAll(*values)
    }

    override fun onDestroyView() {
        debug("OnDestroyViewCalled")
        super.onDestroyView()
        // Cleared after super.onDestroyView so the fragment keeps no reference to a destroyed
        // view.
        binding = null
    }
}

/*
 * Provides a view-binding base for full-screen fragments that draws content edge to edge behind
 * the status and navigation bars. onCreateView builds the binding through the subclass's
 * createBinding and stores the host activity. onViewCreated then makes the window bars transparent
 * or background-coloured depending on API level and installs an insets listener on the root. That
 * listener pads the view with id toolbar below the status bar, recolours the navigation bar for
 * gesture or button navigation and forwards both insets to insetsListener. The binding is only
 * non-null between onCreateView and onDestroyView, so subclasses reach it with safe calls.
 */
package ch.coop.android.app.shoppinglist.ui.common

import android.graphics.Color
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowInsetsController
import androidx.annotation.LayoutRes
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import androidx.core.graphics.Insets
import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import com.google.firebase.auth.ktx.auth
import ch.coop.android.app.shoppinglist.R
import ch.coop.android.app.shoppinglist.common.extensions.isGestureNavigationEnabled
import ch.coop.android.app.shoppinglist.common.log.tealium.TealiumCustomEvents
import ch.coop.android.app.shoppinglist.common.log.tealium.TealiumHelper
import ch.coop.android.app.shoppinglist.common.log.tealium.TealiumPageName
import ch.coop.android.app.shoppinglist.common.log.tealium.TealiumPageType
import androidx.fragment.app.FragmentActivity
import ch.coop.android.app.shoppinglist.ui.list.special_features.SpecialFeatureActionType
import java.io.File
import java.util.logging.Logger
import ch.coop.android.app.shoppinglist.common.locale.AppLanguageState
import ch.coop.android.app.shoppinglist.common.log.Loggable
import com.google.firebase.ktx.Firebase
import ch.coop.android.app.shoppinglist.common.log.tealium.TealiumEventBuilder
import androidx.viewbinding.ViewBinding

abstract class BaseFragment<B : ViewBinding>(
    @LayoutRes layoutRes: Int,
) : Fragment(layoutRes), Loggable {

    /**
     * A fixed name, so every createTempImageUri call points at the same cache file rather than a
     * new one per call.
     */
    private val tempImageName = "temp_captured_image.jpg"

    /**
     * Assigned in onCreateView; reading it before the first view is created throws
     * UninitializedPropertyAccessException.
     */
    lateinit var mainActivity: FragmentActivity
    /**
     * Set from createBinding in onCreateView and cleared in onDestroyView so the fragment does not
     * hold the destroyed view tree; only this class can assign it.
     */
    var binding: B? = null
        private set

    var capturedImageUri: Uri? = null
    /**
     * lateinit, so reading it before a caller has assigned it throws
     * UninitializedPropertyAccessException.
     */
    internal lateinit var specialFeatureAction: SpecialFeatureActionType
    /**
     * Called with the status-bar insets first and the navigation-bar insets second; it is read at
     * each inset dispatch, so a later assignment takes effect from the next dispatch.
     */
    var insetsListener: ((Insets, Insets) -> Unit)? = null
    /**
     * Builds a content URI for the cache file through FileProvider so another app, such as a
     * camera, can be granted access to it; requireContext and requireActivity throw if the
     * fragment is not attached.
     */
    fun createTempImageUri(): Uri {
        val imagePath = File(requireContext().cacheDir, tempImageName)
        return FileProvider.getUriForFile(
            requireActivity().applicationContext,
            "ch.coop.android.app.shoppinglist.provider",
            imagePath
        )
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
        // make app content appear behind system bar areas
        activity?.window?.let { window ->
            WindowCompat.setDecorFitsSystemWindows(window, false)
            window.statusBarColor = Color.TRANSPARENT

            // On API 30 and above the navigation bar is made transparent and both bars get dark
            // icons through WindowInsetsController; older versions give the navigation bar the
            // background colour instead.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                window.navigationBarColor = ContextCompat.getColor(requireContext(), R.color.transparent)
                window.insetsController?.setSystemBarsAppearance(
                    WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS or WindowInsetsController.APPEARANCE_LIGHT_NAVIGATION_BARS,
                    WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS or WindowInsetsController.APPEARANCE_LIGHT_NAVIGATION_BARS
                )
            } else {
                window.navigationBarColor = ContextCompat.getColor(requireContext(), R.color.background)
            }
        }

        // Below API 30 the light navigation bar flag is OR-ed into the existing
        // systemUiVisibility, so flags set earlier are kept.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
            activity?.window?.decorView?.let { decorView ->
                decorView.systemUiVisibility = decorView.systemUiVisibility or View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR
            }
        }

        // Registered after the window set-up above; the listener runs on every later inset
        // dispatch, not just once.
        applyWindowInsets()
    }

    /**
     * The listener re-reads the insets on each dispatch and returns them unchanged, so child views
     * still receive them.
     */
    private fun applyWindowInsets() {
        binding?.root?.let { root ->
            ViewCompat.setOnApplyWindowInsetsListener(root) { _, insets ->
                fun applyInsetsToViews(view: View) {
                    val topInsets = insets.getInsets(WindowInsetsCompat.Type.statusBars())
                    val bottomInsets = insets.getInsets(WindowInsetsCompat.Type.navigationBars())
                    view.findViewById<View?>(R.id.toolbar)?.apply {
                        // setPadding replaces the top value rather than adding to it, so repeated
                        // dispatches keep the toolbar's top padding at the current status-bar
                        // height, e.g. 24 px stays 24 px.
                        setPadding(
                            paddingLeft,
                            topInsets.top,
                            paddingRight,
                            paddingBottom
                        )
                    }
                    // Gesture navigation gets a transparent bar so content shows through it;
                    // three-button navigation gets the opaque background colour.
                    activity?.window?.navigationBarColor = ContextCompat.getColor(
                        requireContext(),
                        if (requireContext().isGestureNavigationEnabled()) {
                            R.color.transparent
                        } else {
                            R.color.background
                        }
                    )
                    insetsListener?.invoke(topInsets, bottomInsets)
                }
                // apply to root view
                applyInsetsToViews(view = root)
                insets
            }
        }
    }

    /**
     * Enables or disables light system bars depending on the given [enabled] flag
     * @param enabled set to true if the status bar icons should be dark.
     * Set to false for light-colored status bar icons.
     * */
    fun setLightSystemBars(enabled: Boolean) {
        activity?.window?.let { window ->
            WindowCompat.getInsetsController(window, window.decorView).isAppearanceLightStatusBars = enabled
            // Below API 30 the whole systemUiVisibility value is replaced, dropping any other
            // flags set before: layout-fullscreen and light navigation are always set, plus light
            // status bar when enabled, or layout-stable otherwise.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
                window.decorView.systemUiVisibility = (View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or
                    View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR or
                    if (enabled) {
                        View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                    } else {
                        View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    })
            } else {
                // On API 30 and above the bar appearance only changes while the navigation bar is
                // transparent, as set by onViewCreated or a gesture-navigation dispatch; otherwise
                // only isAppearanceLightStatusBars above has been applied.
                if (window.navigationBarColor != ContextCompat.getColor(requireContext(), R.color.transparent)) return
                val systemBarsAppearanceFlags =
                    WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS or WindowInsetsController.APPEARANCE_LIGHT_NAVIGATION_BARS
                if (enabled) {
                    window.insetsController?.setSystemBarsAppearance(
                        systemBarsAppearanceFlags,
                        systemBarsAppearanceFlags
                    )
                } else {
                    // A value of 0 with the full mask clears both light flags, which gives light
                    // icons on both bars.
                    window.insetsController?.setSystemBarsAppearance(
                        0,
                        systemBarsAppearanceFlags
                    )
                }
            }
        }
    }

    /**
     * Builds page-view data from the current app language, the page name and type, and the
     * Firebase user id, which is an empty string when nobody is signed in; it passes
     * lifecycleScope so any coroutine TealiumHelper starts there follows the fragment's lifecycle.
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
        // Each logging override in this class only delegates to the Loggable default
        // implementation.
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
        // Cleared after super.onDestroyView so the view tree can be collected while the fragment
        // instance lives on, for example on the back stack.
        binding = null
    }
}

/*
 * Runs the login screen. Email registration and email sign-in both open the email screen, and
 * anonymous login goes through the shared view model, with a snackbar if it fails. Two navigation
 * arguments decide whether the anonymous option shows and what is passed on when the login state
 * becomes a success. onViewCreated wires the buttons and links and collects the login state while
 * the view exists. The status bar is tinted with the accent colour while the screen is resumed and
 * set back to white when it pauses.
 */
package ch.coop.android.app.shoppinglist.ui.login

import android.content.ActivityNotFoundException
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.core.os.bundleOf
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import ch.coop.android.app.shoppinglist.R
import ch.coop.android.app.shoppinglist.common.extensions.setClickableLinks
import ch.coop.android.app.shoppinglist.common.log.tealium.TealiumPageName
import ch.coop.android.app.shoppinglist.common.log.tealium.TealiumPageType
import ch.coop.android.app.shoppinglist.ui.common.BaseFragment
import com.google.android.material.snackbar.Snackbar
import app.databinding.FragmentLoginBinding
import ch.coop.android.app.shoppinglist.common.intents.ExternalIntents
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import ch.coop.android.app.shoppinglist.common.log.AppLogger
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import ch.coop.android.app.shoppinglist.usecase.list.share.ShareListUseCase

class LoginFragment : BaseFragment<FragmentLoginBinding>(R.layout.fragment_login) {
    /**
     * sharedViewModel scopes this view model to the activity, so its login state is shared with
     * other fragments of the same activity.
     */
    private val loginViewModel by sharedViewModel<LoginViewModel>()
    private val shareListUseCase by inject<ShareListUseCase>()

    private fun clearInvitation() {
        // runBlocking holds the calling thread until the invitation is cleared, so the clearing
        // finishes before navigateUp runs in the toolbar handler.
        runBlocking {
            shareListUseCase?.clearInvitation()
        }
    }

    private fun onLoginWith() {
        binding?.dialogLoginView?.emailRegister {
            findNavController().navigate(R.id.action_loginFragment_to_loginRegisterEmailFragment)
        }
        binding?.dialogLoginView?.emailSignIn {
            // Goes to the same destination as registration; only the isRegistrationClicked
            // argument, set to false, tells the two paths apart.
            findNavController().navigate(R.id.action_loginFragment_to_loginRegisterEmailFragment,
                bundleOf("isRegistrationClicked" to false))
        }

        binding?.dialogLoginView?.anonymous {
            debug("Anonymous login is chosen.")
            loginViewModel?.loginAnonymously { result ->
                result.onSuccess {
                    // User identification data is updated only when the success result holds a
                    // non-null value.
                    if (it != null) {
                        loginViewModel?.updateUserIdentificationData()
                    }
                }

                // Every failure shows the no-internet message, whatever its actual cause.
                result.onFailure {
                    Snackbar.make(requireView(),
                        getString(R.string.general_error_nointernetconnection),
                        Snackbar.LENGTH_SHORT)
                        .show()
                }
            }
        }
    }

    /**
     * When anonymous login is allowed, the toolbar is hidden. Otherwise it stays visible, and its
     * back action clears any pending invitation before leaving.
     */
    private fun showAnonymousOption(allowAnonymous: Boolean) {
        if (allowAnonymous) {
            binding?.dialogLoginView?.showAnonymousLoginView()
            binding?.toolbar?.visibility = View.GONE
        } else {
            binding?.dialogLoginView?.hideAnonymousLoginView()
            binding?.toolbar?.setNavigationOnClickListener {
                clearInvitation()
                findNavController().navigateUp()
            }
        }
    }

    override fun onPause() {
        super.onPause()
        try {
            // requireActivity throws if the fragment is detached, and the catch turns that into a
            // log entry instead of a crash.
            requireActivity().window.run {
                addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
                statusBarColor = requireContext().getColor(R.color.white)
            }
        } catch (e: Throwable) {
            AppLogger.error("Failed to execute block.", e)
        }
    }

    override fun onResume() {
        super.onResume()
        // Badges are cleared on every resume, not only the first one.
        loginViewModel?.clearBadges()
        try {
            requireActivity().window.run {
                addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
                statusBarColor = requireContext().getColor(R.color.colorAccent)
            }
        } catch (e: Throwable) {
            AppLogger.error("Failed to execute block.", e)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val allowAnonymous = arguments?.get("allowAnonymous") as Boolean
        val isFirstScreen = arguments?.get("isFirstScreen") as Boolean
        showAnonymousOption(allowAnonymous)
        onLoginWith()

        // Collecting in the view lifecycle scope stops when the view is destroyed. collectLatest
        // cancels the handling of an older state once a newer state arrives.
        viewLifecycleOwner.lifecycleScope.launch {
            loginViewModel?.loginState?.collectLatest {
                when (it) {
                    is LoginState.Success -> {
                        debug("isFirstScreen $isFirstScreen")
                        // isFirstScreen is passed on as anonymousReady.
                        loginViewModel?.maybeNavigateToShoppingList(user = it.data,
                            allowAnonymous = allowAnonymous,
                            anonymousReady = isFirstScreen,
                            controller = findNavController())
                        // The info text appears only for an anonymous user; a signed-in user or
                        // null data hides it.
                        if (it.data?.isAnonymous == true) {
                            binding?.dialogLoginView?.showLoginInfoTextView()
                        } else {
                            binding?.dialogLoginView?.hideLoginInfoTextView()
                        }
                    }
                    is LoginState.Failure -> {
                        debug("Received auth status update `fail`: " + it)
                        loginViewModel?.showLoginScreen {
                        }
                    }
                    // A null state is handled the same way as a failure.
                    null -> {
                        debug("Received auth status update `fail`: " + it)
                        loginViewModel?.showLoginScreen {
                        }
                    }
                }
            }
        }

        // The placeholders are replaced with the exact link strings, so the setClickableLinks
        // calls below can find those same strings in the text.
        binding?.termsAndPrivacyTextView?.text = getString(R.string.login_text_termsandconditions)
            .replace("{login_text_termsandconditionslink}",
                getString(R.string.login_text_termsandconditionslink))
            .replace("{login_text_privacypolicylink}",
                getString(R.string.login_text_privacypolicylink))

        binding?.termsAndPrivacyTextView?.setClickableLinks(getString(
            R.string.login_text_termsandconditionslink) to View.OnClickListener { _ ->
            findNavController().navigate(R.id.action_loginFragment_to_termsFragment)
        })

        // This second call adds the privacy link. The page view is tracked before startActivity,
        // so it is recorded even when no app can open the page.
        binding?.termsAndPrivacyTextView?.setClickableLinks(getString(
            R.string.login_text_privacypolicylink) to View.OnClickListener { _ ->
            try {
                // Only a missing handler app is ignored here; any other error reaches the outer
                // catch and is logged.
                try {
                    trackPageView(TealiumPageName.dataPolicy, TealiumPageType.dataPolicy)
                    startActivity(ExternalIntents.dataPolicyIntent(requireContext()))
                } catch (e: ActivityNotFoundException) {
                    // No app on the device can open the page
                }
            } catch (e: Throwable) {
                AppLogger.error("Failed to execute block.", e)
            }
        })
    }

    /**
     * attachToParent is false, so the view is inflated without being added to the container.
     */
    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): FragmentLoginBinding =
        FragmentLoginBinding.inflate(inflater, container, false)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Each inset update replaces the bottom padding with the bottom inset and keeps the other
        // three padding values, so the content stays clear of the bottom system bar.
        insetsListener = { _, insets ->
            binding?.root?.run {
                setPadding(paddingLeft, paddingTop, paddingRight, insets.bottom)
            }
        }
    }

}

/*
 * Fragment that shows either the registration or the sign-in form, switching between them in
 * place, and validates the visible form field by field. Once the form is valid, it hands a closure
 * to NetworkStateCheck.launchNetworkCheck, and registration or sign-in then goes through the
 * shared LoginViewModel. While the view exists it collects loginState and passes each non-null
 * state to a closure class. Both actions first show the progress screen, and showMessageAndGoBack
 * replaces it with the error dialog. The internal accessors give the separate closure classes
 * access to the private user, registration flag and view model.
 */
package ch.coop.android.app.shoppinglist.ui.login.email_and_password

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.setFragmentResultListener
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import app.databinding.LoginRegisterEmailBinding
import ch.coop.android.app.shoppinglist.R
import ch.coop.android.app.shoppinglist.common.log.tealium.TealiumPageName
import ch.coop.android.app.shoppinglist.common.log.tealium.TealiumPageType
import ch.coop.android.app.shoppinglist.services.login.model.User
import ch.coop.android.app.shoppinglist.ui.common.BaseFragment
import ch.coop.android.app.shoppinglist.ui.common.NetworkStateCheck
import ch.coop.android.app.shoppinglist.ui.login.LoginViewModel
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.sharedViewModel

/**
 * Sign-in and registration with e-mail and password (dest `loginRegisterEmailFragment`, arg `isRegistrationClicked`).
 * A signed-in anonymous user ([getUserOf]) registers by linking the account, which keeps its lists; signing in instead
 * replaces its data, so [ConfirmLogin][ch.coop.android.app.shoppinglist.ui.login.ConfirmLogin] asks first
 * (fragment result `login_confirmation`).
 */
class LoginRegisterEmailFragment : BaseFragment<LoginRegisterEmailBinding>(R.layout.fragment_login_register_email) {

    /**
     * Koin's sharedViewModel gives the activity's LoginViewModel, the same instance that other
     * fragments of that activity get this way.
     */
    val viewModel by sharedViewModel<LoginViewModel>()

    /**
     * Written only through setUserOf; when non-null, loginUser passes refreshLists as true to its
     * success handler.
     */
    private var user: User? = null
    /**
     * Picks the visible form and the action that a positive login_confirmation result runs; true
     * means registration.
     */
    private var isRegistrationClicked = true

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?) =
        LoginRegisterEmailBinding.inflate(inflater, container, false)

    internal fun getViewModelOf(): LoginViewModel = viewModel

    internal fun getUserOf(): User? = user

    internal fun setUserOf(user: User?) {
        this.user = user
    }

    internal fun setRegistrationClickedOf(registrationClicked: Boolean) {
        isRegistrationClicked = registrationClicked
    }

    /** The chosen title: 0, 1 or 2 in the order of the chips, -1 if none. */
    internal fun getSelectedGenderOf(): Int {
        // Without a binding the answer is -1, as when nothing is checked.
        val group = binding?.titleGroup ?: return -1
        // With no chip checked the id is -1, findViewById answers null and indexOfChild(null)
        // answers -1; with the second chip checked the answer is 1.
        return group.indexOfChild(group.findViewById(group.checkedRadioButtonId))
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Missing arguments or a missing key default to the registration form.
        isRegistrationClicked = arguments?.getBoolean("isRegistrationClicked", true) ?: true
        // The form is shown before the listeners are set, which also records the first page view.
        showForm()

        binding?.toolbar?.setNavigationOnClickListener { findNavController().navigateUp() }
        // Switching forms in place repeats showForm, so each switch records a page view again.
        binding?.btnGotoLogin?.setOnClickListener {
            isRegistrationClicked = false
            showForm()
        }
        binding?.btnGotoRegister?.setOnClickListener {
            isRegistrationClicked = true
            showForm()
        }
        binding?.btnGotoResetPassword?.setOnClickListener {
            // The e-mail typed in the sign-in form is passed on as email, or null when there is no
            // binding.
            findNavController().navigate(
                R.id.action_loginRegisterEmailFragment_to_resetPasswordFragment,
                bundleOf("email" to binding?.emailSignInInput?.text?.toString())
            )
        }
        // Any title choice hides the title error that isSignUpValid shows.
        binding?.titleGroup?.setOnCheckedChangeListener { _, _ ->
            binding?.invalidTitleErrorMessage?.visibility = View.GONE
        }
        // Validation shows its errors first; only a valid form reaches the network check, which is
        // launched in the fragment's lifecycleScope rather than the view's.
        binding?.btnSignIn?.setOnClickListener {
            if (isSignInValid()) {
                NetworkStateCheck.launchNetworkCheck(lifecycleScope, LoginRegisterEmailFragmentOnViewCreatedClosure18x1(this))
            }
        }
        binding?.btnSignUp?.setOnClickListener {
            if (isSignUpValid()) {
                NetworkStateCheck.launchNetworkCheck(lifecycleScope, LoginRegisterEmailFragmentOnViewCreatedClosure16x1(this))
            }
        }

        // Collection runs in the view's lifecycle scope, so it stops with the view; null states
        // are skipped, and each state goes to a new closure instance.
        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.loginState.filterNotNull().collect { LoginRegisterEmailFragmentOnViewCreatedClosure12x1(this@LoginRegisterEmailFragment)(it) }
        }

        // The anonymous user agreed (or not) to sign in or register without keeping its data
        setFragmentResultListener("login_confirmation") { _, bundle ->
            if (bundle.getBoolean("login_confirmation")) {
                // A false answer leaves the form as it is; true runs the action of the form
                // currently shown.
                if (isRegistrationClicked) registerUserOf() else loginUser()
            }
        }
    }

    /**
     * Exactly one of the two layouts is visible; the toolbar title and the tracked page follow the
     * same flag.
     */
    private fun showForm() {
        binding?.signUpLayout?.visibility = if (isRegistrationClicked) View.VISIBLE else View.GONE
        binding?.signInLayout?.visibility = if (isRegistrationClicked) View.GONE else View.VISIBLE
        binding?.toolbar?.title = getString(if (isRegistrationClicked) R.string.login_button_register else R.string.user_text_signin)
        if (isRegistrationClicked) {
            trackPageView(TealiumPageName.register, TealiumPageType.register)
        } else {
            trackPageView(TealiumPageName.signIn, TealiumPageType.signIn)
        }
    }

    /**
     * Both fields are checked and their errors set or cleared before answering, so all errors
     * appear at once; here the password only has to be non-empty, unlike the sign-up rules.
     */
    private fun isSignInValid(): Boolean {
        val binding = binding ?: return false
        val emailValid = viewModel.isValidEmail(binding.emailSignInInput.text.toString())
        binding.emailSignInInputLayout.error = if (emailValid) null else getString(R.string.invalid_email_error_message)
        val passwordGiven = binding.passwordSignInInput.text.toString().isNotEmpty()
        binding.passwordSignInInputLayout.error = if (passwordGiven) null else getString(R.string.login_error_password_required)
        return emailValid && passwordGiven
    }

    /**
     * All six checks run before answering, each setting or clearing its own error; the repeated
     * password must equal the first exactly.
     */
    private fun isSignUpValid(): Boolean {
        val binding = binding ?: return false
        val emailValid = viewModel.isValidEmail(binding.emailSignUpInput.text.toString())
        binding.emailSignUpInputLayout.error = if (emailValid) null else getString(R.string.invalid_email_error_message)
        val password = binding.passwordSignUpInput.text.toString()
        val passwordValid = viewModel.isPasswordValid(password)
        binding.passwordSignUpInputLayout.error = if (passwordValid) null else getString(R.string.register_error_password_rules)
        val repeated = binding.repeatPasswordInput.text.toString() == password
        binding.repeatPasswordInputLayout.error = if (repeated) null else getString(R.string.register_error_passwords_differ)
        val firstNameValid = isNameValid(binding.firstNameInput.text.toString())
        binding.firstNameInputLayout.error = nameError(binding.firstNameInput.text.toString())
        val lastNameValid = isNameValid(binding.lastNameInput.text.toString())
        binding.lastNameInputLayout.error = nameError(binding.lastNameInput.text.toString())
        // -1 from getSelectedGenderOf means no title was chosen and shows the title error.
        val titleChosen = getSelectedGenderOf() >= 0
        binding.invalidTitleErrorMessage.visibility = if (titleChosen) View.GONE else View.VISIBLE
        return emailValid && passwordValid && repeated && firstNameValid && lastNameValid && titleChosen
    }

    private fun isNameValid(name: String) = nameError(name) == null

    /**
     * A blank name gives the required error; otherwise the trimmed length counts, so "  Anna  "
     * passes at 4 and a 129-character name fails against MAX_NAME_LENGTH 128.
     */
    private fun nameError(name: String): String? = when {
        name.isBlank() -> getString(R.string.register_error_name_required)
        name.trim().length > MAX_NAME_LENGTH -> getString(R.string.sign_up_max_characters_message)
        else -> null
    }

    internal fun loginUser() {
        // A signed-in anonymous user's lists give way to the account's
        val refreshLists = user != null
        // The progress screen is shown before the request; refreshLists is taken first, so the
        // success handler gets the value from the time of the call.
        findNavController().navigate(R.id.action_loginRegisterEmailFragment_to_progressAndErrorFragment)
        viewModel.proceedWithEmailPasswordLogin(
            binding?.emailSignInInput?.text.toString(),
            binding?.passwordSignInInput?.text.toString()
        ) { result ->
            result.onSuccess(LoginRegisterEmailFragmentLoginUserClosure1x1(this, refreshLists, requireContext()))
            // requireContext above is evaluated only when the result callback runs, while the
            // failure handler gets the nullable context.
            result.onFailure(LoginRegisterEmailFragmentLoginUserClosure1x2(this, context))
        }
    }

    internal fun registerUserOf() {
        findNavController().navigate(R.id.action_loginRegisterEmailFragment_to_progressAndErrorFragment)
        // The title goes as the chip index from getSelectedGenderOf, 0 to 2, or -1 if none is
        // checked.
        viewModel.registerWithEmailAndPassword(
            binding?.emailSignUpInput?.text.toString(),
            binding?.passwordSignUpInput?.text.toString(),
            getSelectedGenderOf(),
            binding?.firstNameInput?.text.toString(),
            binding?.lastNameInput?.text.toString()
        ) { result ->
            result.onSuccess(LoginRegisterEmailFragmentRegisterUserClosure1x1(this))
            result.onFailure(LoginRegisterEmailFragmentRegisterUserClosure1x2(this))
        }
    }

    /** Leaves the progress screen for the error dialog ([ch.coop.android.app.shoppinglist.ui.login.LoginErrorFragment]). */
    internal fun showMessageAndGoBack(message: String) {
        // Popping the progress screen first makes this fragment the current destination again, so
        // its action can be used, and going back from the error dialog skips the progress screen.
        findNavController().popBackStack()
        findNavController().navigate(R.id.action_loginRegisterEmailFragment_to_loginErrorFragment, bundleOf("error_message" to message))
    }

    private companion object {
        /**
         * Limit on a name's trimmed length, checked in nameError.
         */
        const val MAX_NAME_LENGTH = 128
    }
}

/*
 * Lets the user ask for a password reset email from a dialog fragment. On creation, the email
 * passed in the arguments is placed in the input, the input takes focus and the keyboard opens.
 * Typing clears any error. Submitting first checks the address with the shared LoginViewModel and
 * then runs a network check. On success it shows a progress screen and sends the request; when
 * that request ends, whether it succeeded or failed, it returns to the email login screen and
 * opens an information alert. Without a connection, only a snackbar is shown.
 */
package ch.coop.android.app.shoppinglist.ui.login.email_and_password

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import app.databinding.FragmentResetPasswordBinding
import ch.coop.android.app.shoppinglist.R
import ch.coop.android.app.shoppinglist.common.extensions.hideKeyboard
import ch.coop.android.app.shoppinglist.common.extensions.showKeyboard
import ch.coop.android.app.shoppinglist.ui.common.BaseFragmentDialog
import ch.coop.android.app.shoppinglist.ui.common.NetworkStateCheck
import ch.coop.android.app.shoppinglist.ui.login.LoginViewModel
import com.google.android.material.snackbar.Snackbar
import ch.coop.android.app.shoppinglist.common.result.ResultCallback
import org.koin.androidx.viewmodel.ext.android.sharedViewModel

class ResetPasswordFragment : BaseFragmentDialog<FragmentResetPasswordBinding>() {

    private var email: String? = null
    /**
     * This view model is scoped to the host activity rather than to this fragment.
     */
    private val viewModel by sharedViewModel<LoginViewModel>()

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?) =
        FragmentResetPasswordBinding.inflate(inflater, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A missing argument leaves email null, and setText then shows an empty field.
        email = arguments?.get("email") as String?

        populateEmail()

        binding?.emailResetInput?.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) { }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) { }

            // Any edit removes the invalid-email error set on submit, so the error lasts only
            // until the text changes.
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                binding?.emailResetInputLayout?.error = null
                binding?.emailResetInputLayout?.isErrorEnabled = false
            }
        })
        binding?.toolbar?.setNavigationOnClickListener { onNavigateUpClicked() }
        binding?.btnSendResetRequest?.setOnClickListener { onSubmitClicked() }
    }

    private fun populateEmail() {
        binding?.emailResetInput?.setText(email)
        binding?.emailResetInput?.requestFocus()
        showKeyboard(requireView())
    }

    /**
     * Only a true answer from isValidEmail counts as valid; a missing binding or text gives false.
     */
    private fun isEmailValid(): Boolean =
        binding?.emailResetInput?.text?.toString()?.let { viewModel?.isValidEmail(it) == true } ?: false

    private fun onNavigateUpClicked() {
        hideKeyboard(requireView())
        findNavController().navigateUp()
    }

    /**
     * Invalid input only sets the error text and makes no network call.
     */
    private fun onSubmitClicked() = if (isEmailValid()) {
        NetworkStateCheck.launchNetworkCheck(lifecycleScope) { networkQuality ->
            networkQuality.onSuccess {
                binding?.emailResetInputLayout?.error = null
                binding?.emailResetInputLayout?.isErrorEnabled = false

                hideKeyboard(requireView())
                // The progress screen is pushed before the request, so it stays visible while the
                // request is pending.
                findNavController().navigate(R.id.action_resetPasswordFragment_to_progressAndErrorFragment)
                // The address sent is the input's current text, read again at send time.
                viewModel?.sendResetRequest(binding?.emailResetInput?.text?.toString()) {
                    it.onCompleted {
                        // Every destination above loginRegisterEmailFragment is popped and that
                        // screen is kept, so the alert opens from it. Its flags mark the alert as
                        // coming from a reset rather than a sign-up.
                        findNavController().popBackStack(R.id.loginRegisterEmailFragment, false)
                        findNavController()
                            .navigate(
                                R.id.action_loginRegisterEmailFragment_to_informationAlertFragment,
                                bundleOf(
                                    "email" to binding?.emailResetInput?.text?.toString(),
                                    "fromSignUp" to false,
                                    "fromResetPassword" to true
                                )
                            )
                    }
                }
            }
            networkQuality.onFailure {
                hideKeyboard(requireView())
                Snackbar.make(
                    requireView(),
                    getString(R.string.general_error_nointernetconnection),
                    Snackbar.LENGTH_SHORT
                ).show()
            }
        }
    } else {
        // Shows the invalid-email message under the input, and the text watcher removes it on the
        // next edit.
        binding?.emailResetInputLayout?.error = context?.resources?.getString(R.string.invalid_email_error_message)
    }
}

// The request is answered either way (the alert follows success and failure alike)
private fun <T> ResultCallback<T>.onCompleted(block: () -> Unit) {
    // Both handlers are registered, so block runs for a success and for a failure alike.
    onSuccess { block() }
    onFailure { block() }
}

/*
 * Dialog fragment that fills one informational layout from its navigation arguments: the reset
 * flag picks the reset texts, otherwise the sign-up flag only changes the title, and the OK button
 * closes the dialog by navigating up.
 */
package ch.coop.android.app.shoppinglist.ui.login.email_and_password

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.navigation.fragment.findNavController
import app.databinding.FragmentInformationAlertBinding
import ch.coop.android.app.shoppinglist.R
import ch.coop.android.app.shoppinglist.ui.common.BaseFragmentDialog

/**
 * Tells where a mail went (dest `informationAlertFragment`, args `email`, `fromSignUp`, `fromResetPassword`):
 * the password-reset link, or the verification of a new or not yet verified account.
 */
class InformationAlertFragment : BaseFragmentDialog<FragmentInformationAlertBinding>() {

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?) =
        FragmentInformationAlertBinding.inflate(inflater, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A transparent window background lets only the layout's own drawing show.
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        // Missing arguments or keys read as false, which gives the verification texts.
        val fromResetPassword = arguments?.getBoolean("fromResetPassword") ?: false
        val fromSignUp = arguments?.getBoolean("fromSignUp") ?: false

        // Reset wins over sign-up: with both flags true the reset title is shown.
        binding?.alertTitle?.setText(
            when {
                fromResetPassword -> R.string.information_alert_reset_title
                fromSignUp -> R.string.information_alert_signup_title
                else -> R.string.information_alert_verify_title
            }
        )
        // Sign-up and plain verification share the e-mail verification message.
        binding?.infoMessageTextView?.setText(
            if (fromResetPassword) R.string.information_alert_reset_message else R.string.register_success_emailverification
        )
        // A missing email argument leaves the text empty.
        binding?.emailTextView?.text = arguments?.getString("email")
        binding?.additionalInfoMessageTextView?.setText(
            if (fromResetPassword) R.string.information_alert_reset_additional else R.string.information_alert_verify_additional
        )
        binding?.btnOk?.setOnClickListener { findNavController().navigateUp() }
    }
}

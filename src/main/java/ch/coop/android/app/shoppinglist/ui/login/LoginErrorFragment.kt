/*
 * Dialog that shows a login error message taken from the "error_message" argument, with an OK
 * button that navigates up to close it. The window background is made transparent so that only the
 * layout's own drawing shows. The status bar is tinted with a colour resource, and a failure there
 * is logged instead of stopping the setup.
 */
package ch.coop.android.app.shoppinglist.ui.login

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.navigation.fragment.findNavController
import ch.coop.android.app.shoppinglist.common.extensions.applyStatusBarColor
import ch.coop.android.app.shoppinglist.ui.common.BaseFragmentDialog
import app.databinding.LoginErrorBinding
import ch.coop.android.app.shoppinglist.common.log.AppLogger

class LoginErrorFragment : BaseFragmentDialog<LoginErrorBinding>() {

    companion object {
        private fun onDismissClicked(fragment: LoginErrorFragment, view: View) {
            fragment.findNavController().navigateUp()
        }
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        super.onViewCreated(view, savedInstanceState)
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

        // A failure to tint the status bar is only logged
        try {
            dialog
                ?.window
                ?.applyStatusBarColor(
                    requireContext(),
                    ch.coop.android.app.shoppinglist.R.color.tutorial_background_color,
                )
        } catch (e: Throwable) {
            AppLogger.error("Failed to execute block.", e)
        }
        // A missing arguments bundle or key gives null, which leaves the text view empty. A
        // non-String value under this key would make the cast throw.
        val errorMessage = arguments?.get("error_message") as String?
        binding?.errorMessageTextView?.text = errorMessage
        // Closing goes through the navigation controller, which pops this dialog's destination
        // instead of dismissing the dialog directly.
        binding?.btnOk?.setOnClickListener { onDismissClicked(this, it) }
    }

    override fun createBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): LoginErrorBinding {
        // attachToParent is false because the dialog fragment attaches the returned root itself.
        return LoginErrorBinding.inflate(inflater, container, false)
    }
}

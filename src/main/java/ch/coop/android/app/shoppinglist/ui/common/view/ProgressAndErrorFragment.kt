/*
 * Shows a dialog that starts as a loading view the user cannot dismiss. It turns into a
 * dismissable error view once a message arrives, either through the "error" argument or through a
 * "loading_error" fragment result.
 */
package ch.coop.android.app.shoppinglist.ui.common.view

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.setFragmentResultListener
import androidx.navigation.fragment.findNavController
import ch.coop.android.app.shoppinglist.R
import ch.coop.android.app.shoppinglist.common.extensions.applyStatusBarColor
import ch.coop.android.app.shoppinglist.ui.common.BaseFragmentDialog
import app.databinding.ProgressAndErrorBinding
import ch.coop.android.app.shoppinglist.common.log.AppLogger

class ProgressAndErrorFragment : BaseFragmentDialog<ProgressAndErrorBinding>() {

    /**
     * A null message leaves the loading view in place. Otherwise the dialog becomes cancellable,
     * and a tap anywhere on it navigates up.
     */
    private fun showError(errorMessage: String?) {
        if (errorMessage != null) {
            binding?.loadingView?.visibility = View.GONE
            binding?.errorMessageText?.text = errorMessage
            binding?.errorView?.visibility = View.VISIBLE
            setCancelable(true)
            binding?.root?.setOnClickListener { findNavController().navigateUp() }
        }
    }

    override fun createBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): ProgressAndErrorBinding = ProgressAndErrorBinding.inflate(inflater, container, false)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Not cancellable while loading, so back presses and outside taps cannot close it before
        // an error is shown.
        setCancelable(false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A transparent window lets the layout draw its own background instead of the default
        // dialog frame.
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        try {
            dialog?.window?.applyStatusBarColor(requireContext(), R.color.tutorial_background_color)
        } catch (e: Throwable) {
            AppLogger.error("Failed to execute block.", e)
        }
        showError(arguments?.getString("error"))
        // A result that carries no "loading_error" string falls back to the generic error text, so
        // any result switches the dialog to the error view.
        setFragmentResultListener("loading_error") { _, bundle ->
            showError(bundle.get("loading_error") as String? ?: getString(R.string.generic_error))
        }
    }
}

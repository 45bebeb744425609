/*
 * Shows a survey web page inside a dialog, with a toolbar titled from resources. onViewCreated
 * reads the page address from the "link" argument before setupWebView uses it. The web view gets
 * the background colour, JavaScript and an error handler before the page loads. A failed host
 * lookup or connection replaces the web view with a no-connection message. The toolbar's
 * navigation button and the back key both close the screen through navigateUp.
 */
package ch.coop.android.app.shoppinglist.ui.survey

import android.app.Dialog
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.core.content.ContextCompat
import androidx.navigation.fragment.findNavController
import ch.coop.android.app.shoppinglist.R
import ch.coop.android.app.shoppinglist.ui.common.BaseFragmentDialog
import app.databinding.FragmentSurveyBinding

class SurveyFragment : BaseFragmentDialog<FragmentSurveyBinding>() {

    /**
     * Stays null until onViewCreated reads the "link" argument; while it is null, setupWebView
     * loads nothing.
     */
    private var url: String? = null

    private fun navigateBack() {
        findNavController().navigateUp()
    }

    /**
     * Every binding access is null-safe, so if the binding is absent each step is skipped and no
     * page loads.
     */
    private fun setupWebView() {
        binding?.webView?.let {
            it.setBackgroundColor(ContextCompat.getColor(requireContext(), R.color.background))
        }
        binding?.webView?.settings?.javaScriptEnabled = true
        binding?.webView?.webViewClient = object : WebViewClient() {
            override fun onReceivedError(
                view: WebView,
                request: WebResourceRequest,
                error: WebResourceError?
            ) {
                super.onReceivedError(view, request, error)
                // Only these two codes count as lost connectivity. Any other error code leaves the
                // web view on screen, showing whatever the WebView itself renders.
                if (error?.errorCode == ERROR_HOST_LOOKUP || error?.errorCode == ERROR_CONNECT) {
                    binding?.webView?.visibility = View.GONE
                    binding?.errorMessageTextView?.visibility = View.VISIBLE
                    binding?.errorMessageTextView?.text =
                        resources.getString(R.string.general_error_nointernetconnection)
                }
            }
        }
        // Runs after the client and settings are set, so errors from this first load reach the
        // handler above.
        url?.let {
            binding?.webView?.loadUrl(it)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Must run before setupWebView, which reads url. If "link" is missing or not a string, url
        // stays null and the page stays blank.
        url = arguments?.getString("link")
        binding?.toolbar?.title = resources.getString(R.string.survey_title)
        binding?.toolbar?.setNavigationOnClickListener { navigateBack() }

        setupWebView()
    }

    @Suppress("ClickableViewAccessibility")
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)

        // A back press sends both ACTION_DOWN and ACTION_UP. Acting only on UP navigates once per
        // press, and returning true stops the dialog's own back handling. Other keys return false
        // and keep their default handling.
        dialog.setOnKeyListener { _, keyCode, event ->
            if (keyCode == KeyEvent.KEYCODE_BACK && event.action == KeyEvent.ACTION_UP) {
                findNavController().navigateUp()
                return@setOnKeyListener true
            }
            false
        }
        return dialog
    }

    override fun createBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): FragmentSurveyBinding {
        return FragmentSurveyBinding.inflate(inflater, container, false)
    }

}

/*
 * Shows the terms text in a dialog from an HTML asset chosen by the device language. The fragment
 * logs a page view when it is created. It pads the text's bottom by the window's bottom inset, and
 * the toolbar button navigates up.
 */
package ch.coop.android.app.shoppinglist.ui.terms_and_policy

import android.os.Bundle
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.navigation.fragment.findNavController
import ch.coop.android.app.shoppinglist.common.extensions.readAssetAsString
import ch.coop.android.app.shoppinglist.common.log.tealium.TealiumPageName
import ch.coop.android.app.shoppinglist.common.log.tealium.TealiumPageType
import ch.coop.android.app.shoppinglist.ui.common.BaseFragmentDialog
import app.databinding.FragmentTermsBinding
import java.util.Locale

class TermsFragment : BaseFragmentDialog<FragmentTermsBinding>(true) {

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Only the language code is used, so a default locale of de_CH gives "de" and the asset
        // "terms/terms_de.html".
        val setLocale = Locale.getDefault().language
        // Null when applicationContext is null; otherwise the asset text is passed to fromHtml.
        val fileContent = mainActivity.applicationContext?.let { readAssetAsString(it, "terms/terms_$setLocale.html") }
        // FROM_HTML_MODE_LEGACY renders the asset's HTML tags as styled text, not as raw markup.
        binding?.termsTextView?.text = Html.fromHtml(fileContent, Html.FROM_HTML_MODE_LEGACY)
        binding?.toolbar?.setNavigationOnClickListener {
            findNavController().navigateUp()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        trackPageView(TealiumPageName.terms, TealiumPageType.terms)

        // Set in onCreate, before any view exists. The lambda reads binding only when it is
        // called, keeps the other three paddings and replaces only the bottom one with the inset.
        insetsListener = { _, windowInsetsCompat ->
            binding?.termsTextView?.let {
                it.setPadding(
                    it.paddingLeft,
                    it.paddingTop,
                    it.paddingRight,
                    windowInsetsCompat.bottom
                )
            }
        }
    }

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): FragmentTermsBinding {
        return FragmentTermsBinding.inflate(inflater, container, false)
    }

}

/*
 * Settings screen that lets the user pick a product view type and an app language, and opens the
 * sort order and app icon screens. The view type is read once from PreferencesManager when the
 * view is created, written back on each card tap, and announced to other fragments through the
 * "view_change" fragment result. The language controls are refreshed on every resume. On Android
 * 13 and above they link to the system's per-app language screen, and on older versions four radio
 * rows call AppLocaleManager directly.
 */
package ch.coop.android.app.shoppinglist.ui.settings

import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.app.AppCompatDelegate
import androidx.core.os.bundleOf
import androidx.fragment.app.setFragmentResult
import androidx.navigation.fragment.findNavController

import ch.coop.android.app.shoppinglist.R
import ch.coop.android.app.shoppinglist.ui.common.BaseFragmentDialog
import ch.coop.android.app.shoppinglist.ui.products.platform.ViewType

import app.databinding.SettingsBinding

import ch.coop.android.app.shoppinglist.common.config.AppFeatures

import java.util.Locale

import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking

import ch.coop.android.app.shoppinglist.common.locale.AppLocaleManager

import org.koin.android.ext.android.inject

import ch.coop.android.app.shoppinglist.services.data.PreferencesManager

class SettingsFragment : BaseFragmentDialog<SettingsBinding>() {

    private var registrationTokenPrefs: SharedPreferences? = null

    /**
     * Koin resolves PreferencesManager lazily, on first access through settingsService.
     */
    private val settingsServiceLazy: Lazy<PreferencesManager> = inject()
    private val settingsService: PreferencesManager
        get() = settingsServiceLazy.value

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): SettingsBinding {
        return SettingsBinding.inflate(inflater, container, false)
    }

    override fun onResume() {
        super.onResume()
        updateLanguageSelection()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        registrationTokenPrefs = context?.getSharedPreferences(
            "registrationTokenPreferences", Context.MODE_PRIVATE
        )

        // Blocks the main thread until the view type flow emits, and reads only that first value.
        val viewType = runBlocking { settingsService.getViewType().first() }
        updateViewTypeButtons(viewType)

        binding?.let { viewBinding ->
            viewBinding.firstCard.setOnClickListener(::selectListView)
            viewBinding.thirdCard.setOnClickListener(::selectTileView)
            viewBinding.secondCard.setOnClickListener(::selectGroupedListView)
            viewBinding.fourthCard.setOnClickListener(::selectGroupedTileView)
            viewBinding.footerLayout.setOnClickListener(::openSortOrder)
            // The app icon row is shown and made clickable only when the feature flag is on;
            // otherwise it keeps its layout-defined visibility.
            if (AppFeatures.Feature.APP_ICON.isEnabled()) {
                viewBinding.rootLayout.visibility = View.VISIBLE
                viewBinding.rootLayout.setOnClickListener(::openAppIcon)
            }
            viewBinding.toolbar.setNavigationOnClickListener { navigateUp() }
        }
    }

    private fun openSortOrder(view: View) {
        findNavController().navigate(R.id.action_settingsFragment_to_sortOrderFragment)
    }

    private fun openAppIcon(view: View) {
        findNavController().navigate(R.id.action_settingsFragment_to_appIconFragment)
    }

    private fun navigateUp() {
        findNavController().navigateUp()
    }

    /**
     * Updates the radios first, then stores the value synchronously, then posts the result so a
     * listener on the same key can reload its list with the value already saved.
     */
    private fun onViewTypeChange(viewType: Int) {
        updateViewTypeButtons(viewType)
        runBlocking {
            settingsService.setViewType(viewType)
        }
        setFragmentResult("view_change", bundleOf("view_change" to true))
    }

    private fun updateViewTypeButtons(viewType: Int) {
        binding?.let { viewBinding ->
            viewBinding.thirdCard.isEnabled = false
            viewBinding.fourthCard.isEnabled = false
            viewBinding.firstCard.isEnabled = false
            viewBinding.secondCard.isEnabled = false
            viewBinding.radioFour.isChecked = viewType == 0
            viewBinding.radioTwo.isChecked = viewType == 1
            viewBinding.radioThree.isChecked = viewType == 2
            viewBinding.radioOne.isChecked = viewType == 3
            viewBinding.thirdCard.isEnabled = true
            viewBinding.fourthCard.isEnabled = true
            viewBinding.firstCard.isEnabled = true
            viewBinding.secondCard.isEnabled = true
        }
    }

    /**
     * Runs in onResume, so returning from the system language screen refreshes the label shown
     * here.
     */
    private fun updateLanguageSelection() {
        val appCompatLocales = AppCompatDelegate.getApplicationLocales()
        // When no per-app locale is set the list is empty, index 0 yields null, and the JVM
        // default locale is used instead.
        val currentLocale = appCompatLocales[0] ?: Locale.getDefault()

        binding?.let { viewBinding ->
            viewBinding.setSelected(Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)

            // Android 13+ manages the app language in the system settings
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                // The language name is rendered in the default locale and its first letter is
                // capitalised, e.g. "français" becomes "Français".
                viewBinding.sectionTitle.text =
                    currentLocale.displayLanguage.replaceFirstChar { it.titlecase(Locale.getDefault()) }
                viewBinding.sectionLayout.setOnClickListener { openAppLocaleSettings(it) }
            } else {
                // Checks the radio whose code matches the current language; any language outside
                // these four leaves all radios unchecked.
                viewBinding.radioFive.isChecked = currentLocale.language == "de"
                viewBinding.radioSeven.isChecked = currentLocale.language == "fr"
                viewBinding.radioEight.isChecked = currentLocale.language == "it"
                viewBinding.radioSix.isChecked = currentLocale.language == "en"
                viewBinding.rowOne.setOnClickListener(::selectGerman)
                viewBinding.rowThree.setOnClickListener(::selectFrench)
                viewBinding.rowFour.setOnClickListener(::selectItalian)
                viewBinding.rowTwo.setOnClickListener(::selectEnglish)
            }
        }
    }

    /**
     * Each selector only passes a language code to AppLocaleManager; the radios are re-evaluated
     * in updateLanguageSelection, not here.
     */
    private fun selectGerman(view: View) {
        AppLocaleManager.setLocale("de")
    }

    private fun selectFrench(view: View) {
        AppLocaleManager.setLocale("fr")
    }

    private fun selectItalian(view: View) {
        AppLocaleManager.setLocale("it")
    }

    private fun selectEnglish(view: View) {
        AppLocaleManager.setLocale("en")
    }

    /**
     * The package URI scopes the system language settings screen to this app.
     */
    private fun openAppLocaleSettings(view: View) {
        val intent = Intent("android.settings.APP_LOCALE_SETTINGS")
        intent.data = Uri.fromParts("package", requireActivity().packageName, null)
        startActivity(intent)
    }

    /**
     * The enum ordinal is what gets stored, so reordering ViewType entries changes the persisted
     * values and the radio mapping in updateViewTypeButtons.
     */
    private fun selectListView(view: View) = onViewTypeChange(ViewType.LIST.ordinal)

    private fun selectTileView(view: View) = onViewTypeChange(ViewType.TILE.ordinal)

    private fun selectGroupedListView(view: View) = onViewTypeChange(ViewType.LIST_GROUPED.ordinal)

    private fun selectGroupedTileView(view: View) = onViewTypeChange(ViewType.TILE_GROUPED.ordinal)
}
